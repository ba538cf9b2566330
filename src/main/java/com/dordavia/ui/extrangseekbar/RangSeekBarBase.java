/*
 * Base View for the range seek bars: it declares the TouchListener callbacks for touch-up, move
 * and zone changes, and holds an intercept distance and a proximity test.
 */
package com.dordavia.ui.extrangseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RangSeekBarBase extends View {

    protected final int defaultWidth = 120;
    protected final int defaultHeight = 5;

    public interface TouchListener {

        public void onTouchUp(long startValue, long endValue, long movedValue);

        public void onTouchMove(long currentValue);

        public boolean onTouchZoneChanged(int touchZone);
    }

    protected int interceptDistance = 5;

    public int getInterceptDistance() {
        return interceptDistance;
    }

    public RangSeekBarBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after the field initializer, so every bar reports 30, not 5.
        interceptDistance = 30;
    }

    public RangSeekBarBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected boolean isTouchNear(float touch, int value) {
        boolean isNear = false;
        // Strict test: exactly 50 px away is not near.
        if (Math.abs(touch - value) < 50f) {
            isNear = true;
        }

        return isNear;
    }

}
