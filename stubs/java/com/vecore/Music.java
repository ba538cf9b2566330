// Stand-in for the video SDK's music track (com.vecore, not available): an audio file with its
// duration read from the file's header (WAV or MP4).
package com.vecore;

import com.vecore.base.lib.utils.MediaHeader;

public class Music {
    private final String path;
    private final float duration;

    public Music(String path) {
        this.path = path;
        long ms = MediaHeader.readWavMs(path);
        if (ms < 0) {
            long[] mp4 = MediaHeader.readMp4(path);
            ms = mp4 == null ? 0 : mp4[0];
        }
        duration = ms / 1000f;
    }

    /** In seconds. */
    public float getDuration() {
        return duration;
    }
}
