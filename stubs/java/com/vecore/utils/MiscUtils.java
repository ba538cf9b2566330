// Stand-in for the video SDK's geometry helpers (com.vecore, not available).
package com.vecore.utils;

import android.graphics.Rect;
import android.graphics.RectF;

public class MiscUtils {
    /** Puts in out the centred part of a w x h source, in its pixels, that has the shape of target. */
    public static void fixClipRect(RectF target, int w, int h, Rect out) {
        float aspect = target.width() / target.height();
        if (!(aspect > 0) || Float.isInfinite(aspect)) {
            out.set(0, 0, w, h);
        } else if (w > h * aspect) {
            int width = Math.round(h * aspect);
            out.set((w - width) / 2, 0, (w - width) / 2 + width, h);
        } else {
            int height = Math.round(w / aspect);
            out.set(0, (h - height) / 2, w, (h - height) / 2 + height);
        }
    }
}
