// Stand-in for the video SDK's bitmap helpers (com.vecore, not available): writes a bitmap to a file.
package com.vecore.base.lib.utils;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    /** Writes PNG when png is set, else JPEG at the given quality. */
    public static void saveBitmapToFile(Bitmap bitmap, boolean png, int quality, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out);
        }
    }
}
