/*
 * Freehand drawing view: while drawing is enabled, each touch gesture builds a smoothed Path with
 * its own Paint made from the current color, alpha and width, and on release the pair is stored as
 * a StrokePath. onDraw replays the stored strokes and then the one in progress. undo drops the
 * last stroke, clear empties every stroke's path and paint in place, and saveToFile renders the
 * view into a bitmap and writes it out.
 */
package com.dordavia.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.vecore.base.lib.utils.BitmapUtils;
import com.vecore.base.lib.utils.CoreUtils;

import java.util.ArrayList;
import java.util.List;

public class PaintView extends View {
    /**
     * Bitmap size for saveToFile; starts at the screen size and follows the laid-out size once
     * layout changes.
     */
    private int viewWidth = 0;
    private int viewHeight = 0;
    private float lastX; //记录上次移动轨迹到的X坐标
    private float lastY; // 记录上次移动轨迹到的Y坐标
    private Path currentPath; //当前正在绘制的线
    private boolean drawEnabled = false;

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics metrics = CoreUtils.getMetrics();
        viewWidth = metrics.widthPixels;
        viewHeight = metrics.heightPixels;
        initStrokes();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            viewWidth = getWidth();
            viewHeight = getHeight();
        }
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * Style values are read only when a stroke begins, so changes affect the next stroke, never
     * the ones already drawn.
     */
    private int strokeWidth = 5;
    private int color = Color.RED;
    private int alpha = 255;
    private Paint currentPaint;
    private List<StrokePath> strokes;

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Expects 0..1; 0.5 gives 127 after truncation.
     */
    public void setAlpha(float alpha) {
        this.alpha = (int) (alpha * 255);
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }
    private Paint createPaint() {
        // Round joins and caps keep the corners and ends of thick strokes rounded.
        Paint paint = new Paint(Paint.DITHER_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setAlpha(alpha);
        return paint;
    }

    private void initStrokes() {
        strokes = new ArrayList<PaintView.StrokePath>();
    }

    public void setDrawEnabled(boolean enabled) {
        this.drawEnabled = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawStrokes(canvas);
    }

    /**
     * Strokes are drawn in the order added, so later ones paint over earlier ones.
     */
    private void drawStrokes(Canvas canvas) {
        if (strokes.size() > 0) {
            int size = strokes.size();
            for (int i = 0; i < size; i++) {
                StrokePath strokePath = strokes.get(i);
                canvas.drawPath(strokePath.path, strokePath.paint);
            }
        }
        if (null != currentPath) {
            canvas.drawPath(currentPath, currentPaint);
        }
        canvas.save();
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down event means no further events of that gesture come here, and
        // touches pass to views underneath.
        if (!drawEnabled) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentPaint = createPaint();
                currentPath = new Path();
                currentPath.moveTo(x, y);

                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves under 6 px on both axes are skipped without updating lastX/lastY, so small
                // moves add up until one axis passes 5.
                float dx = Math.abs(x - lastX);
                float dy = Math.abs(y - lastY);
                if (dx > 5 || dy > 5) { //两点之间的距离大于5时，生成贝塞尔绘制曲线
                    // The previous sample is the control point and the midpoint the end, which
                    // rounds corners. Example: last (0,0), now (10,4) adds a curve ending at
                    // (5,2).
                    currentPath.quadTo(lastX, lastY, (x + lastX) / 2,
                            (y + lastY) / 2);
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel both commit the stroke; the path ends at the last midpoint, not at
                // the lift point.
                strokes.add(new StrokePath(currentPath, currentPaint));
                currentPath = null;
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Resets each stroke's path and paint but keeps the entries, so the list does not shrink and
     * undo afterwards removes an already empty stroke.
     */
    public void clear() {
        if (strokes.size() > 0) {
            int size = strokes.size();
            for (int i = 0; i < size; i++) {
                StrokePath strokePath = strokes.get(i);
                strokePath.reset();
            }
            invalidate();
        }
    }

    /**
     * Renders through draw, so the background and strokes are included at viewWidth by viewHeight;
     * any exception while saving is printed and swallowed.
     */
    public void saveToFile(String pathName) {
        Bitmap newBmp = Bitmap.createBitmap(viewWidth, viewHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();
        canvas.setBitmap(newBmp);
        draw(canvas);
        try {
            BitmapUtils.saveBitmapToFile(newBmp, true, 100, pathName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the last committed stroke; one still being drawn is not affected.
     */
    public void undo() {
        StrokePath strokePath;
        if (strokes.size() > 0) {
            strokePath = strokes.remove(strokes.size() - 1);
            strokePath.reset();
            invalidate();
        }
    }

    /**
     * Pairs a finished path with the paint built when it began, so each stroke keeps its own
     * style.
     */
    class StrokePath {
        Path path;
        Paint paint;

        public StrokePath(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;

        }

        void reset() {
            path.reset();
            paint.reset();
        }

    }

}
