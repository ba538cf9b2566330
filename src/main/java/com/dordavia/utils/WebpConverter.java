/*
 * Converts one WebP file to a PNG file by streaming the input through Fresco's native WebP
 * transcoder into the output file, and reports success as a boolean.
 */
package com.dordavia.utils;

import com.facebook.imagepipeline.nativecode.WebpTranscoderImpl;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 转换WEBP到PNG
 */
public class WebpConverter {

    /**
     * Failures are printed, never thrown; the result tells the caller whether the conversion
     * worked. A failed transcode can leave a partial or empty file at outputPath.
     */
    public static boolean convertWebpToPng(String inputPath, String outputPath) {
        WebpTranscoderImpl transcoder = new WebpTranscoderImpl();
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(inputPath);
            // Input is opened first, so a missing input throws before the output file is created
            // or truncated.
            fos = new FileOutputStream(outputPath);
            transcoder.transcodeWebpToPng(fis, fos);
            // The finally block still runs after this return, and an error while flushing or
            // closing there is only printed, so true can still be returned.
            return true;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each stream closes in its own try, so a failure closing the output does not stop the
            // input from closing.
            try {
                if (null != fos) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (null != fis) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
