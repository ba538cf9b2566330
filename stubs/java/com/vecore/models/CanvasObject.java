// Stand-in for the video SDK's per-frame drawing surface (com.vecore, not available): it draws on an
// android.graphics.Canvas, in a frame of the given size.
package com.vecore.models;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.vecore.graphics.Matrix;

public class CanvasObject {
    private final Canvas canvas;
    private final int width, height;

    public CanvasObject(Canvas canvas, int width, int height) {
        this.canvas = canvas;
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void save() {
        canvas.save();
    }

    public void restore() {
        canvas.restore();
    }

    public void setMatrix(Matrix matrix) {
        canvas.concat(matrix);
    }

    /**
     * Draws the text in the layout's box with its top-left corner at (x, y); the text size fills
     * the box's height line by line.
     */
    public void drawText(TextLayout layout, int x, int y, Paint paint) {
        String text = layout.getText();
        if (text == null || layout.getWidth() <= 0 || layout.getHeight() <= 0) {
            return;
        }
        TextPaint textPaint = new TextPaint(paint);
        int lines = text.split("\n", -1).length;
        textPaint.setTextSize(Math.max(1, layout.getHeight() / (lines * 1.2f)));
        Layout.Alignment align = layout.getAlignment() == TextLayout.Alignment.ALIGN_CENTER
                ? Layout.Alignment.ALIGN_CENTER : layout.getAlignment() == TextLayout.Alignment.ALIGN_OPPOSITE
                ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL;
        StaticLayout staticLayout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, layout.getWidth())
                .setAlignment(align).build();
        canvas.save();
        canvas.translate(x, y);
        canvas.clipRect(0, 0, layout.getWidth(), layout.getHeight());
        staticLayout.draw(canvas);
        canvas.restore();
    }
}
