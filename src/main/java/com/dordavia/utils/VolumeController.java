package com.dordavia.utils;

/**
 * The volume of the video's original sound: a factor from 0 to 500, 100 plays it as recorded.
 */
public class VolumeController {
    private int factor = 100;

    public int getFactor() {
        return factor;
    }

    /**
     * Stored as given, not clamped to the 0 to 500 range.
     */
    public void setFactor(int factor) {
        this.factor = factor;
    }
}
