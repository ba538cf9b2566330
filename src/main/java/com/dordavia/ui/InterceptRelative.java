/*
 * Rotatable relative layout that never intercepts touches from its children and consumes a touch
 * on itself only when it lands in a band at the bottom of the screen as tall as the visible part
 * of its first child.
 */
package com.dordavia.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vecore.base.lib.ui.RotateRelativeLayout;
import com.vecore.base.lib.utils.CoreUtils;

public class InterceptRelative extends RotateRelativeLayout {

    public InterceptRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenHeight = CoreUtils.getMetrics().heightPixels;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        super.onInterceptTouchEvent(event);
        return false;
    }
    private View child;
    private int screenHeight;
    private Rect visibleRect = new Rect();

    /**
     * ev.getY() is relative to this view but is compared with the screen height, so the band lines
     * up with the screen bottom only when the view starts at the screen top. Example: screen 1920,
     * visible child height 600, so touches below y 1320 return true.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        super.onTouchEvent(ev);
        child = getChildAt(0);
        // Without a child the last rectangle is reused; it starts empty, giving a band of zero
        // height.
        if (null != child) {
            child.getLocalVisibleRect(visibleRect);
        }
        if (ev.getY() > screenHeight - visibleRect.height()) {
            return true;
        }
        return false;
    }
}
