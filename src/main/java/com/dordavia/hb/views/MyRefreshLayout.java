package com.dordavia.hb.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * SwipeRefreshLayout whose pull can be locked for all instances at once, e.g. while a seek bar
 * thumb inside it is held.
 */
public class MyRefreshLayout extends SwipeRefreshLayout {
    private static boolean scrollLocked;

    public MyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setScrollLocked(boolean locked) {
        scrollLocked = locked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !scrollLocked && super.onInterceptTouchEvent(ev);
    }
}
