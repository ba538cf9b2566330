package com.dordavia.model;

import android.graphics.RectF;

import com.dordavia.ui.SubInfo;
import com.vecore.models.MediaObject;

import java.io.File;

/**
 * A collage item: a video or photo laid over the video for a time range. The range is its SubInfo,
 * the object the thumbnail strip shows and drags; the medium follows it on the timeline.
 */
public class CollageInfo {
    private final MediaObject media;
    private final SubInfo subInfo;

    /** Start and end in ms of the video; the medium shows in the middle of the picture. */
    public CollageInfo(int id, MediaObject media, int start, int end) {
        this.media = media;
        subInfo = new SubInfo(id, start, end, new File(media.getMediaPath()).getName());
        // The medium takes the middle half of the width and height, centred.
        media.setShowRectF(new RectF(0.25f, 0.25f, 0.75f, 0.75f));
        // Milliseconds become seconds, so 1500 ms becomes 1.5.
        media.setTimelineRange(start / 1000f, end / 1000f);
    }

    /** A copy with its own range and medium. */
    public CollageInfo(CollageInfo other) {
        // The copy holds the clone, not the other item's MediaObject reference.
        media = other.media.clone();
        SubInfo sub = other.subInfo;
        // This is a new SubInfo, so strip drags on the original do not move the copy's range.
        subInfo = new SubInfo(sub.getId(), sub.getStart(), sub.getEnd(), sub.getText());
    }

    public int getId() {
        return subInfo.getId();
    }

    public SubInfo getSubInfo() {
        return subInfo;
    }

    /** The medium, placed on the timeline at the range. */
    public MediaObject getMedia() {
        return media;
    }

    /**
     * The range's end is end now, after a drag on the strip moved one of its ends by delta ms (the
     * start is the SubInfo's); the medium is placed at the range.
     */
    public void updateTime(int end, int delta) {
        // The start is kept; only the end changes.
        subInfo.setTimeRange(subInfo.getStart(), end);
        media.setTimelineRange(subInfo.getStart() / 1000f, end / 1000f);
    }
}
