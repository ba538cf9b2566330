// Part of the stand-in for the video SDK (com.vecore, not available): reads the facts of a media file
// from its header, the MP4 boxes (mvhd, tkhd) or the WAV header.
package com.vecore.base.lib.utils;

import java.io.IOException;
import java.io.RandomAccessFile;

public final class MediaHeader {
    /** Duration in ms, then width and height of the first track that has a size; null if not an MP4. */
    public static long[] readMp4(String path) {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            long[] facts = new long[]{-1, 0, 0};
            readBoxes(file, 0, file.length(), facts);
            return facts[0] < 0 ? null : facts;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static void readBoxes(RandomAccessFile file, long from, long to, long[] facts) throws IOException {
        long pos = from;
        while (pos + 8 <= to) {
            file.seek(pos);
            long size = file.readInt() & 0xffffffffL;
            String type = type(file.readInt());
            int header = 8;
            if (size == 1) {
                size = file.readLong();
                header = 16;
            } else if (size == 0) {
                size = to - pos;
            }
            if (size < header || pos + size > to) {
                if (pos == 0) throw new IOException("not an MP4 file");
                return;
            }
            if (pos == 0 && !type.equals("ftyp") && !type.equals("moov")) {
                throw new IOException("not an MP4 file");
            }
            long body = pos + header;
            if (type.equals("moov") || type.equals("trak")) {
                readBoxes(file, body, pos + size, facts);
            } else if (type.equals("mvhd")) {
                file.seek(body);
                int version = file.readUnsignedByte();
                file.skipBytes(3 + (version == 1 ? 16 : 8));
                long timescale = file.readInt() & 0xffffffffL;
                long duration = version == 1 ? file.readLong() : file.readInt() & 0xffffffffL;
                facts[0] = timescale > 0 ? duration * 1000 / timescale : 0;
            } else if (type.equals("tkhd") && facts[1] == 0) {
                file.seek(body);
                int version = file.readUnsignedByte();
                file.skipBytes(3 + (version == 1 ? 32 : 20) + 52);
                facts[1] = file.readInt() >>> 16;
                facts[2] = file.readInt() >>> 16;
            }
            pos += size;
        }
    }

    /** Duration in ms of a PCM WAV file, or -1. */
    public static long readWavMs(String path) {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            if (!type(file.readInt()).equals("RIFF")) return -1;
            file.skipBytes(4);
            if (!type(file.readInt()).equals("WAVE")) return -1;
            long byteRate = 0;
            while (file.getFilePointer() + 8 <= file.length()) {
                String id = type(file.readInt());
                long size = Integer.reverseBytes(file.readInt()) & 0xffffffffL;
                long next = file.getFilePointer() + size + (size & 1);
                if (id.equals("fmt ")) {
                    file.skipBytes(8);
                    byteRate = Integer.reverseBytes(file.readInt()) & 0xffffffffL;
                } else if (id.equals("data")) {
                    return byteRate > 0 ? size * 1000 / byteRate : -1;
                }
                file.seek(next);
            }
        } catch (IOException e) {
            return -1;
        }
        return -1;
    }

    private static String type(int value) {
        return new String(new char[]{(char) (value >>> 24), (char) ((value >> 16) & 0xff),
                (char) ((value >> 8) & 0xff), (char) (value & 0xff)});
    }
}
