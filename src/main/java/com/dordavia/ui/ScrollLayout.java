package com.dordavia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A vertical layout that, expanded, is at least the ratio of the window's height tall; a child with
 * a weight takes the room it gains.
 */
public class ScrollLayout extends LinearLayout {
    private float ratio;
    private boolean expanded;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setRatio(float ratio) {
        // Takes effect at the next layout; unlike setExpanded, it does not request one.
        this.ratio = ratio;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        requestLayout();
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, ratio 0.6 and a 2000 px root view give at least 1200 px. When collapsed,
        // the first measured height stands.
        int least = expanded ? Math.round(ratio * getRootView().getHeight()) : 0;
        if (getMeasuredHeight() < least) {
            // Measured again at exactly that height, so the children with a weight share the extra
            // room.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(least, MeasureSpec.EXACTLY));
        }
    }
}
