package com.dordavia.videoeditor.widgets;

/**
 * The user's finger on a timeline: down, moving, up.
 */
public interface ViewTouchListener {
    void onActionDown();

    void onActionMove();

    /**
     * Also called for a cancelled gesture, not only for a lifted finger.
     */
    void onActionUp();
}
