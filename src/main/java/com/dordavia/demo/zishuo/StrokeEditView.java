/*
 * Draws an outline behind an EditText's text. When a non-zero stroke width is set, onDraw strokes
 * each laid-out line with a separate paint that copies size, typeface, flags and alpha from the
 * text paint. EditText's own drawing then paints the fill on top. The setters store their value
 * and redraw; a width of 0 turns the outline off.
 */
package com.dordavia.demo.zishuo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class StrokeEditView extends EditText {

    private TextPaint strokePaint; // 描边画笔
    private float strokeWidth = 0;
    /**
     * Parsed with Color.parseColor on every draw, so it must be a string that method accepts, such
     * as #RRGGBB; otherwise drawing throws IllegalArgumentException.
     */
    private String strokeColor = "#000000";

    public StrokeEditView(Context context) {
        super(context);
        init(context);
    }

    public StrokeEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StrokeEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        strokePaint = new TextPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeWidth != 0) {
            if(strokePaint == null) {
                strokePaint = new TextPaint();
            }
            Paint paint = getPaint();
            strokePaint.setTextSize(paint.getTextSize());
            strokePaint.setTypeface(paint.getTypeface());
            strokePaint.setFlags(paint.getFlags());

            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(Color.parseColor(strokeColor));
            // After setColor, which would reset it.
            strokePaint.setAlpha(paint.getAlpha());
            // Stroke width is scaled by 5. Each line is stroked where the layout puts the text:
            // wrapped, aligned, inside the padding and below the first line's baseline.
            strokePaint.setStrokeWidth(strokeWidth * 5);
            Layout layout = getLayout();
            if (layout != null) {
                int top = getBaseline() - layout.getLineBaseline(0);
                for (int line = 0; line < layout.getLineCount(); line++) {
                    canvas.drawText(layout.getText(), layout.getLineStart(line), layout.getLineVisibleEnd(line),
                            getCompoundPaddingLeft() + layout.getLineLeft(line), top + layout.getLineBaseline(line), strokePaint);
                }
            }
        }
        // Runs after the stroke so the normal text covers the outline's inner half.
        super.onDraw(canvas);
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public void setStrokeColor(String strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
    }
}
