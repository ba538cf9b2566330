// Stand-in for the video SDK's filter configuration (com.vecore, not available): keeps the filter id
// and its values and carries them in a Parcel.
package com.vecore.models;

import android.os.Parcel;
import android.os.Parcelable;

public class VisualFilterConfig implements Parcelable {
    private final int id;
    private float defaultValue = Float.NaN;

    public VisualFilterConfig(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public float getDefaultValue() {
        return defaultValue;
    }

    public VisualFilterConfig setDefaultValue(float value) {
        defaultValue = value;
        return this;
    }

    @Override
    public String toString() {
        return "VisualFilterConfig{id=" + id + ", defaultValue=" + defaultValue + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeFloat(defaultValue);
    }

    public static final Creator<VisualFilterConfig> CREATOR = new Creator<VisualFilterConfig>() {
        @Override
        public VisualFilterConfig createFromParcel(Parcel in) {
            return new VisualFilterConfig(in.readInt()).setDefaultValue(in.readFloat());
        }

        @Override
        public VisualFilterConfig[] newArray(int size) {
            return new VisualFilterConfig[size];
        }
    };
}
