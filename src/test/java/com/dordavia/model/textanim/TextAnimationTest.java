/*
 * Drives RotateAnimation and TextLayer against a Recorder that keeps only the last drawn rect and
 * the last matrix. The tests share one 100x40 "Hi" layer, which JUnit builds afresh for each test
 * method, so the keyframe set in one test does not carry into another.
 */
package com.dordavia.model.textanim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.vecore.graphics.Matrix;
import com.vecore.models.CanvasObject;
import com.vecore.models.TextLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextAnimationTest {

    /** Keeps what the layer draws, on a 480x852 canvas. */
    static class Recorder extends CanvasObject {
        Rect drawn;
        /**
         * This stays null until setMatrix is called, and each call makes a new array.
         */
        float[] matrix;

        Recorder() {
            super(new Canvas(), 480, 852);
        }

        @Override
        public void setMatrix(Matrix m) {
            matrix = new float[9];
            m.getValues(matrix);
        }

        @Override
        public void drawText(TextLayout layout, int x, int y, Paint paint) {
            // Only the last draw is kept, and the field stays null if nothing is drawn.
            drawn = new Rect(x, y, x + layout.getWidth(), y + layout.getHeight());
        }
    }

    private final TextLayer layer = new TextLayer(100, 40, new Rect(0, 0, 100, 40), "Hi", Color.WHITE,
            TextLayout.Alignment.ALIGN_NORMAL);

    @Test
    public void firstStageHoldsTheTextUnrotated() {
        Recorder canvas = new Recorder();
        new RotateAnimation(layer).apply(canvas, 1f);
        // At 1 s the 100x40 box is drawn with its top-left at (53, 412).
        assertEquals(new Rect(53, 412, 153, 452), canvas.drawn);
        assertEquals(1f, canvas.matrix[0], 1e-6);
        assertEquals(0f, canvas.matrix[1], 1e-6);
    }

    @Test
    public void laterStagesShrinkAndTurn() {
        Recorder canvas = new Recorder();
        RotateAnimation animation = new RotateAnimation(layer);
        // Stage 3 (frames 210..220) at its middle: halfway from scale 1 at x=69 to 0.68 at x=150.
        animation.apply(canvas, 215 / 30f);
        // Halfway from 69 to 150 is 69 + 40.5 = 109.5, and the left edge comes out as 109.
        assertEquals(109, canvas.drawn.left);
        assertEquals(455, canvas.drawn.bottom, 1);
        // Held at 270 degrees: cos 0, sin -1.
        assertEquals(0f, canvas.matrix[0], 1e-4);
        assertEquals(1f, canvas.matrix[1], 1e-4);
    }

    @Test
    public void equalStartAndEndScalesHoldThatScale() {
        // The start and end rects are equal and all four scale values are 0.5, so the interpolated
        // scale at 1 s, midway through 0 to 2, stays 0.5.
        layer.setKeyframe(new TextLayer.Keyframe(0, 2, new RectF(0.1f, 0.1f, 0.5f, 0.2f),
                new RectF(0.1f, 0.1f, 0.5f, 0.2f)).setScale(0.5f, 0.5f, 0.5f, 0.5f));
        Recorder canvas = new Recorder();
        layer.draw(canvas, 1f);
        assertEquals(0.5f, canvas.matrix[0], 1e-6);
        // Indices 0 and 4 of the matrix hold the x and y scale.
        assertEquals(0.5f, canvas.matrix[4], 1e-6);
    }

    @Test
    public void nullCanvasOnlySetsKeyframesAndLastStageShowsNothing() {
        RotateAnimation animation = new RotateAnimation(layer);
        // With a null canvas the call must complete without drawing.
        animation.apply(null, 1f);
        Recorder canvas = new Recorder();
        // At 20 s the animation is past its last stage, so drawText is never called.
        animation.apply(canvas, 20f);
        assertNull(canvas.drawn);
    }
}
