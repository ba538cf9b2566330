// Stand-in for the video SDK's music (com.vecore, not available): an audio file whose duration is read
// from its header (WAV, or the MP4 boxes).
package com.vecore;

import com.vecore.base.lib.utils.MediaHeader;

public class Music {
    private final String path;

    public Music(String path) {
        this.path = path;
    }

    /** In seconds; 0 when the header can't be read. */
    public float getDuration() {
        long ms = MediaHeader.readWavMs(path);
        if (ms < 0) {
            long[] mp4 = MediaHeader.readMp4(path);
            ms = mp4 == null ? 0 : mp4[0];
        }
        return ms / 1000f;
    }
}
