// Stand-in for the video SDK's device helpers (com.vecore, not available): the screen's metrics and
// dp to pixels, from Android's own display metrics.
package com.vecore.base.lib.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class CoreUtils {
    public static DisplayMetrics getMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dpToPixel(float dp) {
        return Math.round(dp * getMetrics().density);
    }
}
