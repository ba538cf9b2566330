package com.dordavia.utils;

import java.util.Locale;

/**
 * Milliseconds as clock text.
 */
public class ValueFormatter {

    /** "mm:ss.s", e.g. 65300 gives "01:05.3". */
    public static String format(int ms) {
        return format(ms, false, true);
    }

    /**
     * "mm:ss", led by the hours ("h:mm:ss") when withHours is set, and with tenths of a second
     * ("mm:ss.s") when withTenths is set.
     */
    public static String format(int ms, boolean withHours, boolean withTenths) {
        int seconds = ms / 1000;
        // With hours the minutes wrap at 60: 3725000 ms gives "1:02:05" rather than "62:05".
        int minutes = withHours ? seconds / 60 % 60 : seconds / 60;
        String text = String.format(Locale.US, "%02d:%02d", minutes, seconds % 60);
        if (withHours) {
            text = seconds / 3600 + ":" + text;
        }
        // Tenths are cut, not rounded: 65390 gives "01:05.3".
        return withTenths ? text + "." + ms % 1000 / 100 : text;
    }
}
