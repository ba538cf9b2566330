// Stand-in for the video SDK's rotatable layout (com.vecore, not available): a plain Android RelativeLayout.
package com.vecore.base.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RotateRelativeLayout extends RelativeLayout {
    public RotateRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
