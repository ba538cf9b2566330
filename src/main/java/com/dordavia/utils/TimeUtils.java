package com.dordavia.utils;

import android.view.View;

/**
 * Time unit conversions between the SDK's seconds and the app's milliseconds.
 */
public class TimeUtils {

    /** Seconds to milliseconds. */
    public static int s2ms(float seconds) {
        // Rounded to the nearest ms: 2.5 s gives 2500, 0.0004 s gives 0.
        return Math.round(seconds * 1000);
    }

    /** Milliseconds to seconds. */
    public static float ms2s(float ms) {
        // Takes a float, so fractional ms pass through; 1500 gives 1.5.
        return ms / 1000f;
    }

    public static View findViewById(View root, int id) {
        return root.findViewById(id);
    }
}
