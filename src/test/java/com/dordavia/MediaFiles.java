package com.dordavia;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes media files for the tests: MP4 headers with a given duration and size. */
public class MediaFiles {

    /**
     * Robolectric's native graphics look up their Java classes when a bitmap first goes through a
     * file, and can abort the JVM when a worker thread (a thumbnail loader) is the first; a test
     * with native graphics and loaders does it here, on the main thread.
     */
    public static void startNativeGraphics() throws IOException {
        // Writing and then reading back a 1×1 PNG makes one bitmap pass through a file in both
        // directions on this thread.
        File file = File.createTempFile("start", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BitmapFactory.decodeFile(file.getPath());
        file.delete();
    }

    public static File mp4(File file, long durationMs, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        // A version 0 mvhd body is 100 bytes, with the timescale at 12 and the duration at 16. A
        // timescale of 1000 makes the duration count in milliseconds: 4000 is 4 s.
        byte[] mvhd = new byte[100];
        put(mvhd, 12, 1000);
        put(mvhd, 16, (int) durationMs);
        // A version 0 tkhd body is 84 bytes, with width at 76 and height at 80. Both are 16.16
        // fixed point, hence the shift: 640 is written as 640 << 16.
        byte[] tkhd = new byte[84];
        put(tkhd, 76, width << 16);
        put(tkhd, 80, height << 16);
        // Only the boxes needed for duration and size are written, and the file holds no media
        // data.
        byte[] trak = box("trak", box("tkhd", tkhd));
        byte[] moov = box("moov", concat(box("mvhd", mvhd), trak));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(box("ftyp", "isom\0\0\0\0".getBytes("ISO-8859-1")));
            out.write(moov);
        }
        return file;
    }

    /**
     * Big-endian, as MP4 box fields are.
     */
    private static void put(byte[] b, int at, int v) {
        b[at] = (byte) (v >>> 24);
        b[at + 1] = (byte) (v >>> 16);
        b[at + 2] = (byte) (v >>> 8);
        b[at + 3] = (byte) v;
    }

    private static byte[] box(String type, byte[] body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The size counts the 8-byte header (4 for the size, 4 for the type) plus the body. The
        // type must be 4 ASCII characters.
        out.writeInt(body.length + 8);
        out.writeBytes(type);
        out.write(body);
        return bytes.toByteArray();
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = new byte[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }
}
