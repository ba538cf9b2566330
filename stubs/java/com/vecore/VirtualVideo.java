// Stand-in for the video SDK's VirtualVideo (com.vecore, not available): a plain stand-in that decodes
// no frames; a snapshot is a blank grey frame for any time inside the video.
package com.vecore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

public class VirtualVideo {
    private float duration;

    /** Seconds. */
    public float getDuration() {
        return duration;
    }

    public boolean getSnapshot(Context context, float time, Bitmap bitmap) {
        if (time < 0 || time > getDuration()) {
            return false;
        }
        bitmap.eraseColor(Color.DKGRAY);
        return true;
    }

    public void release() {
        duration = 0;
    }
}
