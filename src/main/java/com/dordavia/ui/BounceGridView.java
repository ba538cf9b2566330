/*
 * A GridView that always allows overscroll, with a vertical limit that grows more slowly the
 * further the content is pulled. The result is a rubber-band stretch at the ends. It also shifts
 * child focus rectangles into the grid's own coordinates before the default scroll-into-view
 * handling.
 */
package com.dordavia.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class BounceGridView extends GridView {
    public BounceGridView(Context context) {
        super(context);
        init();
    }

    public BounceGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BounceGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint("NewApi")
    private void init() {
        // A zero fading edge stops the edge fade from drawing over the overscrolled content.
        setFadingEdgeLength(0);
        this.setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    @SuppressLint("NewApi")
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
                                   int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // The vertical limit is |scrollY| plus 20 divided by (|scrollY|+20)/20 in integer
        // arithmetic. At 0 the limit is 20, at 20 it is 30, and at 100 it is 103. From 400 on the
        // added step is 0, so the limit equals the current scroll and stretching stops there.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                scrollRangeY, maxOverScrollX, Math.abs(scrollY)
                        + 20 / ((Math.abs(scrollY) + 20) / 20), isTouchEvent);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
                                  boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect,
                                                 boolean immediate) {
        // Converts the rectangle from the child's coordinates into this grid's by adding the
        // child's position and subtracting its scroll, before the default handling.
        rect.offset(child.getLeft() - child.getScrollX(),
                child.getTop() - child.getScrollY());
        return super.requestChildRectangleOnScreen(child, rect, immediate);
    }


}
