/*
 * A ring progress view: setProgress stores a percent and redraws, and onDraw paints a full
 * background ring and then an arc of progress × 3.6 degrees starting at the top.
 */
package com.dordavia.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dordavia.R;

/**
 * A ring that fills clockwise from the top with the progress, 0 to 100.
 */
public class CircleProgressBarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public CircleProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setProgress(int progress) {
        // Redraws with the new value.
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is an eighth of the width, and the bounds are inset by half a stroke so the
        // ring stays inside the view; a width of 80 gives a 10 px stroke and bounds from 5 to 75.
        float stroke = getWidth() / 8f;
        paint.setStrokeWidth(stroke);
        bounds.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        // The full background ring is drawn first so the progress arc covers it.
        paint.setColor(getResources().getColor(R.color.progress_n));
        canvas.drawArc(bounds, 0, 360, false, paint);
        paint.setColor(getResources().getColor(R.color.main_color));
        // −90° is the top, and each percent is 3.6°, so 50 sweeps 180°.
        canvas.drawArc(bounds, -90, progress * 3.6f, false, paint);
    }
}
