// Stand-in for Fresco's WebpTranscoderImpl, whose work runs only through Android native libraries:
// TwelveMonkeys' WebP reader decodes the image and javax.imageio writes it as PNG.
package com.facebook.imagepipeline.nativecode;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class WebpTranscoderImpl {

    public void transcodeWebpToPng(InputStream inputStream, OutputStream outputStream) throws IOException {
        BufferedImage image = ImageIO.read(inputStream);
        if (image == null) {
            throw new IOException("not a WebP image");
        }
        ImageIO.write(image, "png", outputStream);
    }
}
