package com.dordavia.ui;

/**
 * The user dragging an end of the selected item of a ThumbNailLine; times in ms.
 */
public interface OnThumbTouchListener {
    /** delta: how far the dragged end has moved since it was taken. */
    void onChanged(int start, int end, int delta);

    /** An end is taken: the start (isLeft) or the end, at percent of the video. */
    void onTouchSide(boolean isLeft, int percent);

    /**
     * Called when the finger lifts from a taken end.
     */
    void onTouchUp();
}
