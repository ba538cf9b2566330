/*
 * Moves one text item's values through a Parcel and duplicates them with copy. writeToParcel and
 * the Parcel constructor must handle the fields in the same order, and copy lists every field
 * again. A new field therefore has to be added in all three places, or reads shift onto the wrong
 * values and copies lose it.
 */
package com.dordavia.demo.zishuo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable text overlay description with start and end times, scale, opacity, colors and stroke.
 */
public class TextNode implements Parcelable {
    /**
     * Nothing here checks that start is not after end.
     */
    private float start, end;
    /**
     * These defaults apply to both public constructors; the Parcel constructor overwrites every
     * field.
     */
    private float scale = 0.3f;
    private String text, label = null;
    private float opacity = 0;
    private String color = "#ffffff";
    private float shadowAlpha = 0;
    private String strokeColor = "#ffffff";
    private float borderWidth = 0;
    private String font = null;

    /**
     * Rebuilds nodes through the protected Parcel constructor.
     */
    public static final Creator<TextNode> CREATOR = new Creator<TextNode>() {
        @Override
        public TextNode createFromParcel(Parcel in) {
            return new TextNode(in);
        }

        @Override
        public TextNode[] newArray(int size) {
            return new TextNode[size];
        }
    };

    /**
     * Strings are immutable, so sharing them leaves the copy independent of the original in every
     * field.
     */
    public TextNode copy() {
        TextNode node = new TextNode();
        node.start = start;
        node.end = end;
        node.scale = scale;
        node.text = text;
        node.label = label;
        node.opacity = opacity;
        node.color = color;
        node.shadowAlpha = shadowAlpha;
        node.strokeColor = strokeColor;
        node.borderWidth = borderWidth;
        node.font = font;
        return node;
    }

    public float getStart() {
        return start;
    }

    public void setStart(float start) {
        this.start = start;
    }

    public float getEnd() {
        return end;
    }

    public void setEnd(float end) {
        this.end = end;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public float getShadowAlpha() {
        return shadowAlpha;
    }

    public void setShadowAlpha(float shadowAlpha) {
        this.shadowAlpha = shadowAlpha;
    }

    public String getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(String strokeColor) {
        this.strokeColor = strokeColor;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the reads in TextNode(Parcel); writeString accepts null,
        // so text, label and font may be null.
        dest.writeFloat(start);
        dest.writeFloat(end);
        dest.writeFloat(scale);
        dest.writeString(text);
        dest.writeString(label);
        dest.writeFloat(opacity);
        dest.writeString(color);
        dest.writeFloat(shadowAlpha);
        dest.writeString(strokeColor);
        dest.writeFloat(borderWidth);
        dest.writeString(font);
    }

    public TextNode(){}

    /**
     * Scale, opacity, colors, stroke and font keep their field defaults.
     */
    public TextNode(float start, float end, String text) {
        this.start = start;
        this.end = end;
        this.text = text;
    }

    protected TextNode(Parcel in) {
        start = in.readFloat();
        end = in.readFloat();
        scale = in.readFloat();
        text = in.readString();
        label = in.readString();
        opacity = in.readFloat();
        color = in.readString();
        shadowAlpha = in.readFloat();
        strokeColor = in.readString();
        borderWidth = in.readFloat();
        font = in.readString();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy(); // 等同于浅复制
    }
}
