/*
 * Base view for progress bars that holds max, progress and secondary progress and maps a value to
 * a pixel width; its onDraw only sets an antialiasing, bitmap-filtering draw filter for subclasses
 * that draw after calling it.
 */
package com.dordavia.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class IProgressBar extends View {

    public IProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    protected int max = 1000;
    protected int progress = 0;
    protected int secondaryProgress = 0;


    /**
     * Copied from max when the object is built, so later changes to max leave range as it was.
     */
    protected int range = max;

    /**
     * Example: range 1000, width 300 px, value 250 gives 75 px; values above range map past the
     * width.
     */
    protected int valueToWidth(int value) {
        return (int) ((value + 0.0f) / range * getWidth());
    }

    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    @Override
    protected void onDraw(Canvas canvas) {


        canvas.setDrawFilter(drawFilter);
    }
}
