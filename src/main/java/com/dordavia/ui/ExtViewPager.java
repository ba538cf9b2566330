package com.dordavia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose paging can be locked for all instances at once, e.g. while a seek bar thumb
 * inside a page is held.
 */
public class ExtViewPager extends ViewPager {
    /**
     * Static: locking one pager locks every pager in the process until it is unlocked.
     */
    private static boolean scrollLocked;

    public ExtViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setScrollLocked(boolean locked) {
        scrollLocked = locked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While locked, touches are neither taken from children nor used for paging.
        return !scrollLocked && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !scrollLocked && super.onTouchEvent(ev);
    }
}
