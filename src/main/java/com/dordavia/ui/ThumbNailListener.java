package com.dordavia.ui;

/**
 * The user dragging an end of the selected item of a ThumbNailLine; times in ms.
 */
public interface ThumbNailListener {
    /**
     * Called once when the finger lifts or the gesture is cancelled, after an end was taken.
     */
    void onTouchUp();

    /** current: the time of the dragged end. */
    void onTouchMove(int start, int end, int current);

    /** An end is taken: the start (showStart) or the end, at the time given. */
    void onStampAnimation(boolean showStart, int animationTime);
}
