// Stand-in for the video SDK's interface of views that follow the device's orientation (com.vecore,
// not available).
package com.vecore.base.lib.ui;

public interface Rotatable {
    /** In degrees. */
    void setOrientation(int orientation);
}
