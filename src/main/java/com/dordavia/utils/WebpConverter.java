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
     * Failures are only printed, never thrown, so the caller cannot tell whether the conversion
     * worked. A failed transcode can leave a partial or empty file at outputPath.
     */
    public static void convertWebpToPng(String inputPath, String outputPath) {
        WebpTranscoderImpl mWebpTranscoder = new WebpTranscoderImpl();
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(inputPath);
            fos = new FileOutputStream(outputPath);
            mWebpTranscoder.transcodeWebpToPng(fis, fos);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failure closing the output does not stop
            // the input from closing.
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
    }
}
