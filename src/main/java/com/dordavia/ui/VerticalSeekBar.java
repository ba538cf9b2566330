/*
 * Keeps a value clamped to 0..100 and maps it to a y position on a track inset by the thumb radius
 * at the top and bottom. It draws the track, the filled part up from the bottom, an optional
 * default mark and the thumb. A touch turns y back into a value through setProgress. The listener
 * hears start on down, every value set and stop on up or cancel. Values set from code, including
 * through setDefaultProgress, reach the listener too.
 */
package com.dordavia.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dordavia.R;

/**
 * An upright seek bar from 0 (bottom) to 100 (top), with a mark at its default value.
 */
public class VerticalSeekBar extends View {
    private static final int MAX = 100;

    public interface ProgressChangeListener {
        void onProgressChanged(int progress);

        void onStartTrackingTouch();

        void onStopTrackingTouch();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int thumbRadius;
    private int progress;
    /**
     * At -1 no default mark is drawn.
     */
    private int defaultProgress = -1;
    private ProgressChangeListener listener;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = Math.round(8 * getResources().getDisplayMetrics().density);
    }

    public void setOnProgressChangeListener(ProgressChangeListener listener) {
        this.listener = listener;
    }

    /** Marks the default value and moves the bar to it. */
    public void setDefaultProgress(int progress) {
        defaultProgress = progress;
        setProgress(progress);
    }

    /** Moves the bar; the listener hears the new value. */
    public void setProgress(int progress) {
        // Out-of-range input is clamped, so 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
        if (listener != null) listener.onProgressChanged(this.progress);
    }

    private float yOf(int value) {
        // The track leaves one thumb radius at each end, so the circle stays inside the view at 0
        // and at 100. With height 216 and radius 8 the track is 200, and value 25 gives y = 8 +
        // 200 * 75 / 100 = 158.
        float track = getHeight() - 2f * thumbRadius;
        return thumbRadius + track * (MAX - value) / MAX;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        // The floor of 1 keeps the division below from using zero or a negative when the view is
        // shorter than two thumb radii.
        float track = Math.max(1, getHeight() - 2f * thumbRadius);
        // This inverts yOf: y 158 on a 200 px track gives 100 - 150 * 100 / 200 = 25. A touch
        // above or below the track gives a value outside 0..100, which setProgress clamps.
        int value = Math.round(MAX - (event.getY() - thumbRadius) * MAX / track);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the gesture while the bar is being
                // dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch();
                setProgress(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgress(value);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onStopTrackingTouch();
                return true;
            default:
                // Returning true for other actions keeps the rest of the gesture coming to this
                // view.
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        float width = thumbRadius / 2f;
        paint.setColor(getResources().getColor(R.color.progress_n));
        // The track is half a thumb radius wide and runs from the y of 100 down to the y of 0.
        canvas.drawRect(x - width / 2, yOf(MAX), x + width / 2, yOf(0), paint);
        paint.setColor(getResources().getColor(R.color.progress_progress));
        canvas.drawRect(x - width / 2, yOf(progress), x + width / 2, yOf(0), paint);
        if (defaultProgress >= 0) {
            paint.setColor(getResources().getColor(R.color.white));
            canvas.drawRect(x - thumbRadius, yOf(defaultProgress) - 1, x + thumbRadius, yOf(defaultProgress) + 1, paint);
        }
        paint.setColor(getResources().getColor(R.color.main_color));
        // The thumb is drawn last, so it covers the default mark when the two meet.
        canvas.drawCircle(x, yOf(progress), thumbRadius, paint);
    }
}
