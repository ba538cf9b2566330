package com.dordavia.caption.view;

import com.dordavia.model.TextSegment;

import java.util.List;

/**
 * Receives a holder's items in their segments.
 */
public interface SegmentReceiver {
    void onLoadStart();

    /**
     * Follows onLoadStart with the loaded segments, in display order.
     */
    void onSegments(List<TextSegment> segments);
}
