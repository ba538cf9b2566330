// Stand-in for the video SDK's keyframe (com.vecore, not available): keeps what is set and gives it back.
package com.vecore.models;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class AnimationObject {
    public enum AnimationInterpolation {
        ACCELERATE, DECELERATE, ACCELERATE_DECELERATE
    }

    private float atTime;
    private float alpha = 1f;
    private float rotate;
    private RectF rectPosition;
    private AnimationInterpolation interpolation;
    private PointF[] showPoints;
    private Rect clipRect;
    private final List<VisualFilterConfig> filters = new ArrayList<>();

    public AnimationObject() {
    }

    public AnimationObject(float atTime) {
        this.atTime = atTime;
    }

    public float getAtTime() {
        return atTime;
    }

    public void setAtTime(float atTime) {
        this.atTime = atTime;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public RectF getRectPosition() {
        return rectPosition;
    }

    public void setRectPosition(RectF rectPosition) {
        this.rectPosition = rectPosition;
    }

    public AnimationInterpolation getAnimationInterpolation() {
        return interpolation;
    }

    public void setAnimationInterpolation(AnimationInterpolation interpolation) {
        this.interpolation = interpolation;
    }

    public PointF[] getShowPointFs() {
        return showPoints;
    }

    public void setShowPointFs(PointF leftTop, PointF rightTop, PointF leftBottom, PointF rightBottom) {
        showPoints = new PointF[]{leftTop, rightTop, leftBottom, rightBottom};
    }

    /** The part of the source shown at this keyframe, in its pixels. */
    public Rect getClipRect() {
        return clipRect;
    }

    public void setClipRect(Rect clipRect) {
        this.clipRect = clipRect;
    }

    public void addVisualFilterConfig(VisualFilterConfig config) {
        filters.add(config);
    }
}
