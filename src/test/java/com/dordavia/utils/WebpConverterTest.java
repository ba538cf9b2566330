/*
 * Checks that converting a WebP file to PNG keeps its size and colour. It writes an 8x6 all-red
 * lossless WebP into a temporary folder, converts it to a PNG path, then reads the result's type
 * from its header and decodes it to check the width and one pixel.
 */
package com.dordavia.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebpConverterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void webpBecomesPng() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File webp = folder.newFile("in.webp");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Lossless, so the decoded pixel equals Color.RED exactly and no rounding breaks the
        // assertion.
        bitmap.compress(Bitmap.CompressFormat.WEBP_LOSSLESS, 100, bytes);
        try (FileOutputStream out = new FileOutputStream(webp)) {
            out.write(bytes.toByteArray());
        }
        // Only a path; the converter has to create the file.
        File png = new File(folder.getRoot(), "out.png");

        WebpConverter.convertWebpToPng(webp.getPath(), png.getPath());

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads just the header, so decodeFile returns null here but fills outMimeType.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(png.getPath(), options);
        assertEquals("image/png", options.outMimeType);
        Bitmap back = BitmapFactory.decodeFile(png.getPath());
        assertEquals(8, back.getWidth());
        assertEquals(Color.RED, back.getPixel(3, 3));
    }
}
