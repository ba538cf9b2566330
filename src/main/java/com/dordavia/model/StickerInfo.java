package com.dordavia.model;

import android.graphics.PointF;
import android.graphics.Rect;

import com.vecore.VirtualVideo;
import com.vecore.models.caption.CaptionLiteObject;

import java.util.ArrayList;

/**
 * A sticker over the video: its template (style id), its time span in ms, where it is and the
 * captions it was last exported to. The show rect is in pixels of the parent size it was last laid
 * out in; the center and the size ratio are fractions of the parent.
 */
public class StickerInfo {
    private final int styleId;
    /**
     * Fixed when the sticker is made; the span never changes.
     */
    private final long start;
    private final long end;
    private Rect showRect = new Rect();
    private float rotateAngle;
    private String text;
    private int textColor = -1;
    private int shadowColor;
    private float textSize;
    private String fontPath;
    /**
     * Starts in the middle of the parent. The values are fractions, so 0.5 is the centre on either
     * axis.
     */
    private final PointF center = new PointF(0.5f, 0.5f);
    /**
     * Zero until setSizeRatio. setSizeRatio replaces the array, so an array got earlier from
     * getSizeRatio keeps the old values.
     */
    private float[] sizeRatio = new float[2];
    private float previewWidth;
    private float parentWidth, parentHeight;
    private final ArrayList<CaptionLiteObject> captions = new ArrayList<>();

    public StickerInfo(int styleId, long start, long end) {
        this.styleId = styleId;
        this.start = start;
        this.end = end;
    }

    public int getStyleId() {
        return styleId;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public Rect getShowRect() {
        // The rect itself is returned, not a copy, so callers that change it in place change the
        // sticker.
        return showRect;
    }

    public void setShowRect(Rect showRect) {
        this.showRect = showRect;
    }

    /** In degrees, counterclockwise. */
    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    /** Null or empty for the template's text. */
    public String getText() {
        return text;
    }

    /** -1 for the template's colour. */
    public int getTextColor() {
        return textColor;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    /** In pixels of the preview width. */
    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public String getFontPath() {
        return fontPath;
    }

    public PointF getCenter() {
        // The point itself is returned, so offsetting it moves the sticker.
        return center;
    }

    /** Width and height, as fractions of the parent's. */
    public float[] getSizeRatio() {
        return sizeRatio;
    }

    public void setSizeRatio(float width, float height) {
        sizeRatio = new float[]{width, height};
    }

    public float getPreviewWidth() {
        return previewWidth;
    }

    public void setPreviewWidth(float previewWidth) {
        this.previewWidth = previewWidth;
    }

    /** The parent size the show rect was laid out in. */
    public void setParentSize(float width, float height) {
        parentWidth = width;
        parentHeight = height;
    }

    /** Width / height of the parent the show rect was laid out in; 0 before the first layout. */
    public float getProportion() {
        // For example, a 1080 x 1920 parent gives 0.5625. The zero check keeps an unset height
        // from giving NaN or infinity.
        return parentHeight == 0 ? 0 : parentWidth / parentHeight;
    }

    public ArrayList<CaptionLiteObject> getCaptions() {
        return captions;
    }

    public void addCaption(CaptionLiteObject caption) {
        captions.add(caption);
    }

    public void resetCaptions() {
        captions.clear();
    }

    /** Takes the sticker's captions out of the video; the sticker keeps them. */
    public void removeCaptions(VirtualVideo video) {
        // Deletes the captions from the video only. The list stays, so call resetCaptions if they
        // should be forgotten too.
        for (CaptionLiteObject caption : captions) {
            video.deleteSubtitleObject(caption);
        }
    }
}
