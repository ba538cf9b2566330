/*
 * Makes a HorizontalScrollView move half as far per scroll step and lets it run up to 200 px past
 * either horizontal end.
 */
package com.dordavia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 回弹的HormontalScrollView
 */
public class ReboundHScrollView extends HorizontalScrollView {

    public ReboundHScrollView(Context context) {
        super(context);
    }

    public ReboundHScrollView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
    }

    public ReboundHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
                                   int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX,
                                   int maxOverScrollY, boolean isTouchEvent) {

        int halfDeltaX = (int) (deltaX * 0.5f);

        // A step is kept whole only when it lands exactly on 0 or on scrollRangeX; otherwise
        // scrollX 100 with deltaX 40 moves by 20.
        if (scrollX + deltaX != 0 && scrollX - scrollRangeX + deltaX != 0) {
            deltaX = halfDeltaX;//未到边界时位移减半
        }

        // maxOverScrollX is replaced by 200 px, while the vertical limit is passed on unchanged.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, 200, maxOverScrollY, isTouchEvent);
    }

}
