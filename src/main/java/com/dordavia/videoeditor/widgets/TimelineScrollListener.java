package com.dordavia.videoeditor.widgets;

/**
 * A ViewTouchListener under the music screen's name.
 */
public interface TimelineScrollListener extends ViewTouchListener {
}
