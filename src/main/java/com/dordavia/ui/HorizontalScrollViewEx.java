/*
 * Horizontal scroll view whose gesture interception can be switched off: while scrollEnabled is
 * false it never takes touches away from its children, so a drag that starts on a child stays with
 * that child instead of scrolling.
 */
package com.dordavia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class HorizontalScrollViewEx extends HorizontalScrollView {

    private boolean scrollEnabled = true;

    public HorizontalScrollViewEx(Context context) {
        super(context);
    }

    public HorizontalScrollViewEx(Context context,
                                  AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollViewEx(Context context,
                                  AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    String TAG = "HorizontalScrollViewEx";
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    /**
     * Checked on each intercept; onTouchEvent is not overridden, so touches that reach this view
     * directly can still scroll it.
     */
    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }
}
