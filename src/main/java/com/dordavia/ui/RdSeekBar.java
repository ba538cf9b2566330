/*
 * Draws filled dots over a standard SeekBar at the values given to setDotPositions, placed along
 * the padded track in proportion to getMax; the dot color and radius come from resources.
 */
package com.dordavia.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.dordavia.R;

public class RdSeekBar extends SeekBar {
    private Paint paint = new Paint();
    /**
     * Replaced in the constructor by R.dimen.highlight_width_preview.
     */
    private int dotRadius = 8;
    private int[] dotPositions;

    public RdSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        Resources resources = getResources();
        paint.setColor(resources.getColor(R.color.trim_point_color));
        dotRadius = resources.getDimensionPixelSize(R.dimen.highlight_width_preview);
    }

    public void setDotPositions(int[] positions) {
        // The array is stored as given, and its values use the same units as getMax.
        this.dotPositions = positions;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(null != dotPositions) {
            int dotCount = dotPositions.length;
            int y = getHeight() / 2;
            int paddingLeft = getPaddingLeft();
            int paddingRight = getPaddingRight();
            int width = getWidth();
            int totalMax = getMax();
            for (int i = 0; i < dotCount; i++) {
                // paddingLeft 20, paddingRight 20, width 440, max 100 and position 25 give 20 +
                // 0.25 * 400 = 120.
                int x = (int) (paddingLeft + (dotPositions[i] + 0.0) / totalMax * (width - paddingLeft - paddingRight));
                canvas.drawCircle(x, y, dotRadius, paint);
                canvas.drawCircle(x, y, dotRadius, paint);
            }
        }
    }
}
