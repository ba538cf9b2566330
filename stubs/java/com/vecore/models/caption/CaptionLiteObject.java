// Stand-in for the video SDK's light caption (com.vecore, not available): an image shown over the video
// in a rect (fractions of the frame) at an angle, for a time range, optionally through a filter as a
// mask. It keeps what is set and gives it back; clone copies.
package com.vecore.models.caption;

import android.content.Context;
import android.graphics.RectF;

import com.vecore.exception.InvalidArgumentException;
import com.vecore.models.VisualFilterConfig;

public class CaptionLiteObject implements Cloneable {
    private final String path;
    private RectF showRectF = new RectF();
    private int angle;
    private float timelineStart, timelineEnd;
    private VisualFilterConfig filter;
    private boolean appliedByMask;

    public CaptionLiteObject(Context context, String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setShowRectF(RectF rectF) {
        showRectF = new RectF(rectF);
    }

    public RectF getShowRectF() {
        return showRectF;
    }

    /** In degrees, clockwise. */
    public void setAngle(int angle) {
        this.angle = angle;
    }

    public int getAngle() {
        return angle;
    }

    /** In seconds. */
    public void setTimelineRange(float start, float end) {
        timelineStart = start;
        timelineEnd = end;
    }

    public float getTimelineStart() {
        return timelineStart;
    }

    public float getTimelineEnd() {
        return timelineEnd;
    }

    public void changeFilter(VisualFilterConfig config) throws InvalidArgumentException {
        if (config == null) {
            throw new InvalidArgumentException("no filter");
        }
        filter = config;
    }

    public VisualFilterConfig getFilter() {
        return filter;
    }

    /** The caption's shape applies the filter to the video under it instead of being drawn. */
    public void setAppliedByMask(boolean appliedByMask) {
        this.appliedByMask = appliedByMask;
    }

    public boolean isAppliedByMask() {
        return appliedByMask;
    }

    @Override
    public CaptionLiteObject clone() {
        try {
            CaptionLiteObject copy = (CaptionLiteObject) super.clone();
            copy.showRectF = new RectF(showRectF);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
