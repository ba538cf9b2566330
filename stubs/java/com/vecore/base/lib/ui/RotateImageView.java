// Stand-in for the video SDK's rotatable image view (com.vecore, not available): an Android ImageView
// turned by the orientation it is given.
package com.vecore.base.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RotateImageView extends ImageView implements Rotatable {
    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOrientation(int orientation) {
        setRotation(orientation);
    }
}
