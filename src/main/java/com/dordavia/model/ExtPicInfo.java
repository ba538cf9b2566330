/*
 * A parcelable pair of a text and an image path; writeToParcel writes the two strings and CREATOR
 * reads them back in the same order.
 */
package com.dordavia.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A text picture: the typed text and the image file it was drawn into.
 */
public class ExtPicInfo implements Parcelable {
    private final String text;
    private final String path;

    public ExtPicInfo(String text, String path) {
        this.text = text;
        this.path = path;
    }

    public String getText() {
        return text;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        // The object holds only two strings and no file descriptors, so no content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Text is written before path, and createFromParcel reads them in that order, so the two
        // writes must not be reordered.
        dest.writeString(text);
        dest.writeString(path);
    }

    public static final Creator<ExtPicInfo> CREATOR = new Creator<ExtPicInfo>() {
        @Override
        public ExtPicInfo createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readString fills text and the
            // second fills path.
            return new ExtPicInfo(in.readString(), in.readString());
        }

        @Override
        public ExtPicInfo[] newArray(int size) {
            return new ExtPicInfo[size];
        }
    };
}
