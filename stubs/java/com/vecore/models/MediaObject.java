// Stand-in for the video SDK's medium (com.vecore, not available): a video or an image with the facts
// read from its file (video duration and size from the MP4 header, image size from its bounds), its
// trim, its place on the timeline and how it shows there (keyframes, crop, filter). It decodes no frames.
package com.vecore.models;

import android.graphics.BitmapFactory;
import android.graphics.RectF;

import com.vecore.base.lib.utils.MediaHeader;
import com.vecore.exception.InvalidArgumentException;

import java.util.ArrayList;
import java.util.List;

public class MediaObject implements Cloneable {
    /** How long an image shows until setIntrinsicDuration says otherwise, in seconds. */
    public static final float IMAGE_DURATION = 3f;

    private final String mediaPath;
    private final MediaType mediaType;
    private final int width;
    private final int height;
    private float intrinsicDuration;
    private float trimStart, trimEnd;
    private float timelineFrom, timelineTo;
    private Object tag;
    private List<AnimationObject> animationList;
    private List<AnimationGroup> animationGroups = new ArrayList<>();
    private RectF clipRectF, showRectF;
    private VisualFilterConfig filter;
    private boolean audioMute;
    private AspectRatioFitMode aspectRatioFitMode;

    public MediaObject(String mediaPath) throws InvalidArgumentException {
        this.mediaPath = mediaPath;
        long[] mp4 = mediaPath == null ? null : MediaHeader.readMp4(mediaPath);
        if (mp4 != null) {
            mediaType = MediaType.MEDIA_VIDEO_TYPE;
            intrinsicDuration = mp4[0] / 1000f;
            width = (int) mp4[1];
            height = (int) mp4[2];
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            if (mediaPath != null) BitmapFactory.decodeFile(mediaPath, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                throw new InvalidArgumentException("not a video or image: " + mediaPath);
            }
            mediaType = MediaType.MEDIA_IMAGE_TYPE;
            intrinsicDuration = IMAGE_DURATION;
            width = options.outWidth;
            height = options.outHeight;
        }
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getIntrinsicDuration() {
        return intrinsicDuration;
    }

    public void setIntrinsicDuration(float intrinsicDuration) {
        this.intrinsicDuration = intrinsicDuration;
    }

    public float getTrimStart() {
        return trimStart;
    }

    public float getTrimEnd() {
        return trimEnd;
    }

    public void setTimeRange(float start, float end) {
        trimStart = start;
        trimEnd = end;
    }

    /** The trimmed length, or the whole medium without a trim, in seconds. */
    public float getDuration() {
        return trimEnd > trimStart ? trimEnd - trimStart : intrinsicDuration;
    }

    public void setTimelineRange(float from, float to) {
        timelineFrom = from;
        timelineTo = to;
    }

    public float getTimelineFrom() {
        return timelineFrom;
    }

    public float getTimelineTo() {
        return timelineTo;
    }

    /** Its length on the timeline: the timeline range once set, else its duration. */
    public float getLineDuration() {
        return timelineTo > timelineFrom ? timelineTo - timelineFrom : getDuration();
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** Its keyframes; the list is kept, not copied. */
    public void setAnimationList(List<AnimationObject> animationList) {
        this.animationList = animationList;
    }

    public List<AnimationObject> getAnimationList() {
        return animationList;
    }

    public void addAnimationGroup(AnimationGroup group) {
        animationGroups.add(group);
    }

    public List<AnimationGroup> getAnimationGroups() {
        return animationGroups;
    }

    /** Drops every keyframe: the groups and the list given by setAnimationList. */
    public void clearAnimationGroup() {
        animationGroups.clear();
        animationList = null;
    }

    /** The part of the source shown, in its pixels; null is the whole source. */
    public void setClipRectF(RectF clipRectF) {
        this.clipRectF = clipRectF;
    }

    public RectF getClipRectF() {
        return clipRectF;
    }

    /** Where it shows, as a part of the frame (0..1). */
    public void setShowRectF(RectF showRectF) {
        this.showRectF = showRectF;
    }

    public RectF getShowRectF() {
        return showRectF;
    }

    /** null takes the filter off. */
    public void changeFilter(VisualFilterConfig filter) throws InvalidArgumentException {
        this.filter = filter;
    }

    public void setAudioMute(boolean audioMute) {
        this.audioMute = audioMute;
    }

    public boolean isAudioMute() {
        return audioMute;
    }

    public void setAspectRatioFitMode(AspectRatioFitMode aspectRatioFitMode) {
        this.aspectRatioFitMode = aspectRatioFitMode;
    }

    /** A copy with its own keyframe lists and rects: changing it leaves this one as it is. */
    @Override
    public MediaObject clone() {
        try {
            MediaObject copy = (MediaObject) super.clone();
            copy.animationList = animationList == null ? null : new ArrayList<>(animationList);
            copy.animationGroups = new ArrayList<>(animationGroups);
            copy.clipRectF = clipRectF == null ? null : new RectF(clipRectF);
            copy.showRectF = showRectF == null ? null : new RectF(showRectF);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
