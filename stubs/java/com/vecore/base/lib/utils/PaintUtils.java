// Stand-in for the video SDK's paint helpers (com.vecore, not available): text heights from the
// paint's font metrics.
package com.vecore.base.lib.utils;

import android.graphics.Paint;

public class PaintUtils {
    /** {line height (descent - ascent), descent}, rounded up. */
    public static int[] getHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return new int[]{(int) Math.ceil(metrics.descent - metrics.ascent), (int) Math.ceil(metrics.descent)};
    }
}
