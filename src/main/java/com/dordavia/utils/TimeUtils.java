package com.dordavia.utils;

import android.view.View;

import java.util.Locale;

public class TimeUtils {
    public static View findViewById(View root, int id) {
        return root.findViewById(id);
    }

    /** A duration in ms as m:ss. */
    public static String formatSeconds(long ms) {
        long s = ms / 1000;
        return String.format(Locale.US, "%d:%02d", s / 60, s % 60);
    }
}
