package com.dordavia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The trash area a dragged item is dropped on; PriviewLayout hands it every touch while trash
 * mode is on.
 */
public class DraggedTrashLayout extends FrameLayout {
    /**
     * Adds nothing to FrameLayout; all trash handling is in the code that routes touches here.
     */
    public DraggedTrashLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
