/*
 * Holds a frame bitmap and a line of text and computes the sticker's bounds in parent pixels once,
 * in the constructor. Callers read those bounds from getShowRect. onDraw stretches the frame over
 * the whole view and centres the text on top of it. Once recycle has run, only the text is drawn.
 */
package com.dordavia.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

import com.dordavia.model.EffectTemplate;

/**
 * A sticker: a template frame with its text over it, drawn to fill the view. It lays itself out in a
 * parent of parentSize: the sticker size, widened to fit the text, around the center (fractions of
 * the parent), turned by the rotate angle (counterclockwise).
 */
public class StickerView extends View {
    /**
     * Set only by the constructor. getShowRect returns this same object, so a caller that changes
     * it changes the view's bounds too.
     */
    private final Rect showRect = new Rect();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final String text;
    private Bitmap frame;

    public StickerView(Context context, float rotateAngle, String text, int textColor, int shadowColor,
                       float textSize, Point parentSize, Point stickerSize, String fontPath, PointF center,
                       EffectTemplate template, String framePath) {
        super(context);
        // Null text becomes empty, so measureText and the isEmpty check in onDraw need no null
        // test.
        this.text = text == null ? "" : text;
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // The shadow has a blur radius of 2 and is offset 1 px right and 1 px down.
        paint.setShadowLayer(2, 1, 1, shadowColor);
        if (!TextUtils.isEmpty(fontPath)) {
            paint.setTypeface(Typeface.createFromFile(fontPath));
        }
        // If the file cannot be decoded this is null, and onDraw then skips the frame.
        frame = BitmapFactory.decodeFile(framePath);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Each side is at least the sticker size and is widened to fit the text; the line height
        // is descent minus ascent, and ascent is negative. For example, a 200 px sticker with text
        // measuring 250 px gives a width of 250.
        int width = Math.max(stickerSize.x, (int) Math.ceil(paint.measureText(this.text)));
        int height = Math.max(stickerSize.y, (int) Math.ceil(metrics.descent - metrics.ascent));
        // The centre fraction times the parent size, minus half the size. With center.x 0.5, a
        // parent 1080 px wide and width 250, left is 540 - 125 = 415.
        int left = Math.round(center.x * parentSize.x - width / 2f);
        int top = Math.round(center.y * parentSize.y - height / 2f);
        showRect.set(left, top, left + width, top + height);
        // A positive View rotation turns clockwise, so the angle is negated to turn
        // counterclockwise.
        setRotation(-rotateAngle);
    }

    /** In pixels of the parent. */
    public Rect getShowRect() {
        return showRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (frame != null) {
            // A null source rectangle takes the whole bitmap, scaled to the view's size without
            // keeping its aspect ratio.
            canvas.drawBitmap(frame, null, new Rect(0, 0, getWidth(), getHeight()), framePaint);
        }
        if (!text.isEmpty()) {
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // This baseline puts the midpoint between ascent and descent at the view's vertical
            // centre.
            canvas.drawText(text, getWidth() / 2f, (getHeight() - metrics.ascent - metrics.descent) / 2f, paint);
        }
    }

    public void recycle() {
        if (frame != null) {
            frame.recycle();
            frame = null;
        }
    }
}
