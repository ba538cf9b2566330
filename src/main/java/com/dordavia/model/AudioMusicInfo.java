/*
 * An immutable value that survives a Parcel round trip, so it can travel in Intents and Bundles
 * between screens.
 */
package com.dordavia.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An audio file picked for the project: its path, name and the part of it to use (in ms).
 */
public class AudioMusicInfo implements Parcelable {
    private final String path;
    private final String name;
    private final int start;
    private final int end;

    public AudioMusicInfo(String path, String name, int start, int end) {
        this.path = path;
        this.name = name;
        this.start = start;
        this.end = end;
    }

    /**
     * The fields are read in the same order writeToParcel writes them: path, name, start, end.
     * Changing one order without the other mixes up the fields.
     */
    protected AudioMusicInfo(Parcel in) {
        path = in.readString();
        name = in.readString();
        start = in.readInt();
        end = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeInt(start);
        dest.writeInt(end);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android finds this field by its name and uses it to rebuild an instance; newArray gives it
     * typed arrays.
     */
    public static final Creator<AudioMusicInfo> CREATOR = new Creator<AudioMusicInfo>() {
        @Override
        public AudioMusicInfo createFromParcel(Parcel in) {
            return new AudioMusicInfo(in);
        }

        @Override
        public AudioMusicInfo[] newArray(int size) {
            return new AudioMusicInfo[size];
        }
    };

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
