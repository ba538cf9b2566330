/*
 * Holds one piece of text plus its style and renders it onto a canvas from a keyframe. A keyframe
 * is a time window, a start and end rect given as fractions of the canvas, and optional rotation
 * and scale. Animations set the keyframe, and optionally an overlay keyframe, before each draw.
 * draw works out how far through the window the time is and builds a matrix from the keyframe's
 * rotation and scale plus the overlay's rotation. It then interpolates the rect, lays out the text
 * to that size, and paints the outline first and the shadowed fill second.
 */
package com.dordavia.model.textanim;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.vecore.graphics.Matrix;
import com.vecore.models.CanvasObject;
import com.vecore.models.TextLayout;

/**
 * 一个图层，负责根据调用参数绘制目标
 *
 */
public class TextLayer {
    /**
     * Layer size in design pixels, which the animations multiply by their scale to size rects on
     * the 480 by 852 design canvas.
     */
    private final int width;
    private final int height;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    private String name = "TextLayer";
    private int color;
    private TextLayout.Alignment alignment;

    private String text;
    private Rect bounds;
    public TextLayer(int width, int height, Rect bounds, String text, int color, TextLayout.Alignment alignment) {
        this.width = width;
        this.height = height;
        this.bounds = bounds;
        this.text = text;
        this.color = color;
        this.alignment = alignment;
        matrix = new Matrix();
    }

    /**
     * Field initializers run before the constructor body, so the constructor's Matrix replaces
     * this null. draw resets that one Matrix each time and reuses it.
     */
    private Matrix matrix = null;

    /**
     * The current main keyframe, where null means draw paints nothing. Its rects must be non-null
     * because draw reads them unconditionally.
     */
    private Keyframe keyframe;

    /**
     * 一个关键帧，定义了一个动画的起止时间，尺寸，旋转等属性
     */
    public static class Keyframe {
        float startTime;
        float endTime;
        /**
         * Rects as fractions (0 to 1) of the canvas width and height, which draw interpolates
         * between.
         */
        RectF fromRect;
        RectF toRect;
        /**
         * Both are in degrees, and draw uses startRotation + ratio * rotationDelta: 270 with delta
         * 0 stays 270, while 0 with delta -90 gives -45 at ratio 0.5.
         */
        int startRotation;
        int rotationDelta;
        public Keyframe(float startTime, float endTime, RectF fromRect, RectF toRect) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.fromRect = fromRect;
            this.toRect = toRect;
        }
        public Keyframe setRotation(int startRotation, int deltaRotation, PointF rotationPoint) {
            this.startRotation = startRotation;
            this.rotationDelta = deltaRotation;
            this.pivot = rotationPoint;
            return this;
        }

        public PointF getPivot() {
            return pivot;
        }

        // 提供一个归一化点，可以使其在图层尺寸变化的情况下依然保持坐标位置
        private PointF pivot = new PointF(0.5F, 0.5F);
        public void setRotationMode(int rotationMode) {
            this.rotationMode = rotationMode;
        }

        int rotationMode = 0;

        /**
         * Scale factors for x and y at the window's start and end, interpolated linearly and
         * applied about the pivot.
         */
        public Keyframe setScale(float startx, float starty, float endx, float endy) {
            this.startScaleX = startx;
            this.startScaleY = starty;
            this.endScaleX = endx;
            this.endScaleY = endy;
            return this;
        }

        /**
         * Defaults of 1 at both ends mean no scaling unless setScale is called.
         */
        float startScaleX = 1.f;
        float startScaleY = 1.f;
        private float endScaleX = 1.f;
        private float endScaleY = 1.f;

        /**
         * Zero deltas with start scales of 1 make draw skip scaling; equal start and end scales
         * other than 1 hold that scale.
         */
        float getScaleDeltaX() {
            return endScaleX - startScaleX;
        }

        float getScaleDeltaY() {
            return endScaleY - startScaleY;
        }
    }

    public void setKeyframe(Keyframe current) {
        this.keyframe = current;
    }

    private Keyframe overlayKeyframe;

    public void setOverlayKeyframe(Keyframe overlay) {
        this.overlayKeyframe = overlay;
    }

    private Typeface typeface;
    private float strokeWidth;
    private int strokeColor;
    private int shadowColor;

    /**
     * The font (null: the default), a stroke drawn under the text (width 0: none) and the colour
     * of the text's shadow, applied on every draw.
     */
    public void setStyle(Typeface typeface, float strokeWidth, int strokeColor, int shadowColor) {
        this.typeface = typeface;
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
        this.shadowColor = shadowColor;
    }

    /**
     * Reset before each draw, so only anti-aliasing, the style and color carry into drawText.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 绘制图层到目标画布位置
     * @param canvasObject
     * @param timeInSecond
     */
    public void draw(CanvasObject canvasObject, float timeInSecond) {
        // The window is [startTime, endTime), so a time equal to endTime draws nothing.
        if (null == keyframe || keyframe.startTime > timeInSecond || timeInSecond >= keyframe.endTime) {
            return;
        }
        matrix.reset();

        RectF normalizedRect = this.keyframe.fromRect;
        int canvasWidth = canvasObject.getWidth();
        int canvasHeight = canvasObject.getHeight();
        canvasObject.save();
        // Maps the fractions onto this canvas, truncating to whole pixels; for example, left 0.5
        // on a 720-wide canvas gives 360.
        Rect actualRect = new Rect((int) (normalizedRect.left * canvasWidth), (int) (normalizedRect.top * canvasHeight),
                (int) (normalizedRect.right * canvasWidth), (int) (normalizedRect.bottom * canvasHeight));
        RectF norm1 = this.keyframe.toRect;
        Rect actualRect1 = new Rect((int) (norm1.left * canvasWidth), (int) (norm1.top * canvasHeight),
                (int) (norm1.right * canvasWidth), (int) (norm1.bottom * canvasHeight));
        // Progress through the window from 0 toward 1; with start 7.0, end 7.333 and time 7.1667
        // it is about 0.5.
        float ratio = (timeInSecond - this.keyframe.startTime) / (this.keyframe.endTime - this.keyframe.startTime);
        if (0!=keyframe.rotationDelta || keyframe.startRotation!=0) {
            int actualRotation;
            if (keyframe.rotationDelta == 0) {
                actualRotation = keyframe.startRotation;
            } else {
                actualRotation = (int) (keyframe.startRotation + ratio*keyframe.rotationDelta);
            }
            int px = (int) (canvasWidth*keyframe.getPivot().x);
            int py = (int) (canvasHeight*keyframe.getPivot().y);
            if (keyframe.rotationMode == 1) {
                // The angle modulo 360 keeps its sign, so -45 stays -45 and 450 becomes 90.
                matrix.postRotate(actualRotation%360, px, py);
            } else {
                matrix.postRotate(actualRotation%360, px, py);
            }
        }
        // Applied whenever the scale changes or starts at anything but 1. It is post-multiplied
        // after the rotation, about the same pivot.
        if (keyframe.getScaleDeltaX()!=0 || keyframe.getScaleDeltaY() != 0 || keyframe.startScaleX != 1 || keyframe.startScaleY != 1) {
            float scaleX = keyframe.startScaleX + ratio*keyframe.getScaleDeltaX();
            float scaleY = keyframe.startScaleY + ratio*keyframe.getScaleDeltaY();
            matrix.postScale(scaleX, scaleY, (int)(canvasWidth*keyframe.getPivot().x), (int)(canvasHeight*keyframe.getPivot().y));
        }

        // Each edge moves by a truncated fraction of its distance, so left 53 moving to 150 at
        // ratio 0.5 gives 53 + 48 = 101.
        if (!this.keyframe.fromRect.equals(this.keyframe.toRect)) {
            actualRect = new Rect(
                    actualRect.left + (int)((actualRect1.left-actualRect.left)*ratio),
                    actualRect.top + (int)((actualRect1.top-actualRect.top)*ratio),
                    actualRect.right + (int)((actualRect1.right-actualRect.right)*ratio),
                    actualRect.bottom + (int)((actualRect1.bottom-actualRect.bottom)*ratio)
            );
        }

        Keyframe overlay = this.overlayKeyframe;
        // The overlay counts only inside its own window. It is composed after the main transforms,
        // so it turns the already rotated and scaled text about its own pivot.
        if (null != overlay && overlay.startTime<=timeInSecond && timeInSecond<overlay.endTime) {
            if (0!=overlay.rotationDelta || overlay.startRotation!=0) {
                float overlayRatio  = (timeInSecond - overlay.startTime)/(overlay.endTime-overlay.startTime);
                int overlayAngle;
                if (overlay.rotationDelta == 0)
                    overlayAngle = overlay.startRotation;
                else
                    overlayAngle = (int)(overlay.startRotation+overlayRatio*overlay.rotationDelta);
                int orx = (int) (canvasWidth * overlay.getPivot().x);
                int ory = (int) (canvasHeight * overlay.getPivot().y);
                matrix.postRotate(overlayAngle %360, orx, ory);
            }
        }

        // save and restore around this keep the matrix from leaking past this draw.
        canvasObject.setMatrix(matrix);
        // The layout takes the interpolated rect's size, so the text is fitted to the moving box
        // and drawn from its top-left corner.
        TextLayout tl = new TextLayout(actualRect.width(), actualRect.height(), this.text, this.bounds, this.alignment);
        this.paint.reset();
        // reset clears the anti-alias flag set when the Paint was created, so it has to be set
        // again.
        paint.setAntiAlias(true);
        paint.setTypeface(typeface);
        // A non-zero stroke width paints an outline pass first. Paint then switches back to fill
        // so the second pass fills the glyphs over that outline.
        if (strokeWidth != 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvasObject.drawText(tl, actualRect.left, actualRect.top, this.paint);
            paint.setStyle(Paint.Style.FILL);
        }
        // The shadow is set only after the outline pass, so only the fill pass casts it.
        paint.setShadowLayer(4, 2, 2, shadowColor);
        paint.setColor(color);
        canvasObject.drawText(tl, actualRect.left, actualRect.top, this.paint);
        canvasObject.restore();
    }
}
