/*
 * Holds a clip's color adjustments, vignette choice and filter selection, and moves them through a
 * Parcel. The floats start as NaN and vignetteId as -1 until a setter runs. writeToParcel() and
 * the Parcel constructor share one fixed field order, so a new field goes into both at the same
 * place. copy() and clone() build a new object that shares lookupConfig.
 */
package com.dordavia.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.vecore.models.VisualFilterConfig;

public class IMediaParamImp implements Parcelable, FilterHost {
    private VisualFilterConfig lookupConfig;

    /**
     * NaN equals nothing, itself included, so an unset value is found with Float.isNaN() and never
     * with ==.
     */
    private float brightness = Float.NaN;
    private float contrast = Float.NaN;
    private float saturation = Float.NaN;
    private float sharpen = Float.NaN;
    private float white = Float.NaN;
    private float vignette = Float.NaN;
    private int vignetteId = -1;
    private int filterMenuIndex = 0;
    private int filterType = 0;

    public IMediaParamImp() {
    }

    /**
     * Reads in exactly the order writeToParcel() writes.
     */
    protected IMediaParamImp(Parcel in) {
        brightness = in.readFloat();
        contrast = in.readFloat();
        saturation = in.readFloat();
        sharpen = in.readFloat();
        white = in.readFloat();
        vignette = in.readFloat();
        vignetteId = in.readInt();
        filterMenuIndex = in.readInt();
        filterType = in.readInt();
        // The config comes last and uses its own class's loader; a null written by writeToParcel()
        // reads back as null.
        lookupConfig = in.readParcelable(VisualFilterConfig.class.getClassLoader());
    }

    @Override
    public String toString() {
        // Debug text whose labels differ from the field names.
        return "IMediaParamImp{" +
                "mBrightness=" + brightness +
                ", mContrast=" + contrast +
                ", mSaturation=" + saturation +
                ", mSharpen=" + sharpen +
                ", mWhite=" + white +
                ", mVignette=" + vignette +
                ", mVignetteId=" + vignetteId +
                ", nFilterMenuIndex=" + filterMenuIndex +
                ", mCurrentFilterType=" + filterType +
                ", lookupConfig=" + lookupConfig +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(brightness);
        dest.writeFloat(contrast);
        dest.writeFloat(saturation);
        dest.writeFloat(sharpen);
        dest.writeFloat(white);
        dest.writeFloat(vignette);
        dest.writeInt(vignetteId);
        dest.writeInt(filterMenuIndex);
        dest.writeInt(filterType);
        // The nested parcelable gets the same flags.
        dest.writeParcelable(lookupConfig, flags);
    }

    @Override
    public int describeContents() {
        // The content holds no file descriptors.
        return 0;
    }

    /**
     * Rebuilds instances from a Parcel; ParcelCodec.decode() takes a Creator like this one.
     */
    public static final Creator<IMediaParamImp> CREATOR = new Creator<IMediaParamImp>() {
        @Override
        public IMediaParamImp createFromParcel(Parcel in) {
            return new IMediaParamImp(in);
        }

        @Override
        public IMediaParamImp[] newArray(int size) {
            return new IMediaParamImp[size];
        }
    };

    public float getBrightness() {
        return brightness;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public float getContrast() {
        return contrast;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    public float getSaturation() {
        return saturation;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    public float getSharpen() {
        return sharpen;
    }

    public void setSharpen(float sharpen) {
        this.sharpen = sharpen;
    }

    public float getWhite() {
        return white;
    }

    public void setWhite(float white) {
        this.white = white;
    }

    public float getVignette() {
        return vignette;
    }

    public void setVignette(float vignette) {
        this.vignette = vignette;
    }

    public int getVignetteId() {
        return vignetteId;
    }

    public void setVignetteId(int vignetteId) {
        this.vignetteId = vignetteId;
    }

    /**
     * Sets only the filter selection; the adjustments keep their unset defaults.
     */
    public IMediaParamImp(int filterMenuIndex, int filterType, VisualFilterConfig lookupConfig) {
        this.filterMenuIndex = filterMenuIndex;
        this.filterType = filterType;
        this.lookupConfig = lookupConfig;
    }

    /**
     * Copies every field by value except lookupConfig, whose reference is shared, so a change made
     * to that config through one object shows in the other.
     */
    public IMediaParamImp copy() {
        IMediaParamImp copyObj = new IMediaParamImp(filterMenuIndex, filterType, lookupConfig);
        copyObj.brightness = brightness;
        copyObj.contrast = contrast;
        copyObj.saturation = saturation;
        copyObj.sharpen = sharpen;
        copyObj.white = white;
        copyObj.vignette = vignette;
        copyObj.vignetteId = vignetteId;
        return copyObj;
    }

    @Override
    public void setFilterMenuIndex(int index) {
        this.filterMenuIndex = index;
    }

    @Override
    public int getFilterMenuIndex() {
        return filterMenuIndex;
    }

    @Override
    public VisualFilterConfig getLookupConfig() {
        return lookupConfig;
    }

    @Override
    public void setLookupConfig(VisualFilterConfig lookupConfig) {
        this.lookupConfig = lookupConfig;
    }

    @Override
    public int getFilterType() {
        return filterType;
    }

    @Override
    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }
}
