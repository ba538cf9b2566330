package com.dordavia;

/**
 * The filter screen's cancel and confirm buttons.
 */
public interface FilterActionListener {
    /**
     * Leaves the screen without keeping its pick.
     */
    void onCancel();

    /**
     * Keeps the screen's pick.
     */
    void onConfirm();
}
