/*
 * A ListView that caps its measured size at just under half the screen in each direction. The cap
 * applies only when it is built from XML attributes, because only that constructor computes the
 * half sizes.
 */
package com.dordavia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;

public class BucketListView extends ListView {

    /**
     * Half of the screen size, -1 while not computed
     */
    private int halfWidth = -1;
    /**
     * Stays -1 for the one- and three-argument constructors, which leaves measurement unchanged.
     */
    private int halfHeight = -1;

    public BucketListView(Context context) {
        super(context);
    }

    public BucketListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        computeHalfSize();
    }

    public BucketListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void computeHalfSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        halfWidth = width / 2;
        // Uses display metrics, so it reflects the screen, not the parent's size.
        halfHeight = height / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // On a 1080x1920 screen the height spec becomes AT_MOST 860 and the width AT_MOST 490.
        // These replace the parent's specs rather than combining with them.
        if (halfHeight > -1) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(halfHeight - 100,
                    MeasureSpec.AT_MOST);
        }
        if (halfWidth > -1) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(halfWidth - 50,
                    MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
