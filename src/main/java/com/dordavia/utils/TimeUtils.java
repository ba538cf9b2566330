package com.dordavia.utils;

import android.view.View;

/**
 * Time unit conversions between the SDK's seconds and the app's milliseconds.
 */
public class TimeUtils {

    public static int toMillis(float seconds) {
        return Math.round(seconds * 1000);
    }

    /** A frame time in milliseconds as the seconds VirtualVideo.getSnapshot takes. */
    public static float toSnapshotTime(int ms) {
        return ms / 1000f;
    }

    public static View findViewById(View root, int id) {
        return root.findViewById(id);
    }
}
