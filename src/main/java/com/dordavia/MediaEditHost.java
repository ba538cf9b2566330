package com.dordavia;

/**
 * The editor as an editing screen sees it.
 */
public interface MediaEditHost {
    /**
     * Pauses the preview for the screen that asks.
     */
    void stopPlayback();
}
