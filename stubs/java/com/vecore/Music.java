// Stand-in for the video SDK's music track (com.vecore, not available): an audio file with its length
// read from the file's header (WAV or MP4), the part of it to play and where on the video's timeline.
package com.vecore;

import android.os.Parcel;
import android.os.Parcelable;

import com.vecore.base.lib.utils.MediaHeader;

public class Music implements Parcelable {
    private final String path;
    /** In seconds. */
    private final float intrinsicDuration;
    private int mixFactor = 50;
    private float timeStart, timeEnd, timelineStart, timelineEnd;

    public Music(String path) {
        this.path = path;
        long ms = MediaHeader.readWavMs(path);
        if (ms < 0) {
            long[] mp4 = MediaHeader.readMp4(path);
            ms = mp4 == null ? 0 : mp4[0];
        }
        intrinsicDuration = ms / 1000f;
    }

    /** The file's length, in seconds; 0 if it is no WAV or MP4 file. */
    public float getIntrinsicDuration() {
        return intrinsicDuration;
    }

    public void setMixFactor(int mixFactor) {
        this.mixFactor = mixFactor;
    }

    public int getMixFactor() {
        return mixFactor;
    }

    /** The part of the file to play, in seconds. */
    public void setTimeRange(float start, float end) {
        timeStart = start;
        timeEnd = end;
    }

    /** Where on the video's timeline the part plays, in seconds. */
    public void setTimelineRange(float start, float end) {
        timelineStart = start;
        timelineEnd = end;
    }



    protected Music(Parcel in) {
        path = in.readString();
        intrinsicDuration = in.readFloat();
        mixFactor = in.readInt();
        timeStart = in.readFloat();
        timeEnd = in.readFloat();
        timelineStart = in.readFloat();
        timelineEnd = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeFloat(intrinsicDuration);
        dest.writeInt(mixFactor);
        dest.writeFloat(timeStart);
        dest.writeFloat(timeEnd);
        dest.writeFloat(timelineStart);
        dest.writeFloat(timelineEnd);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Music> CREATOR = new Creator<Music>() {
        @Override
        public Music createFromParcel(Parcel in) {
            return new Music(in);
        }

        @Override
        public Music[] newArray(int size) {
            return new Music[size];
        }
    };
}
