/*
 * Checks the rect helpers on normalised rects: building the output rect for a ratio, mapping a
 * unit rect into it, and scaling about the centre. It also checks that only zoom changes the rect
 * it is given.
 */
package com.dordavia.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Rect;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RectUtilsTest {
    @Test
    public void mapsIntoTheOutputAndScalesAboutTheCentre() {
        RectF half = new RectF(0.25f, 0.5f, 0.75f, 1f);
        RectF output = RectUtils.createBaseRect(16 / 9F);
        assertEquals(new RectF(0, 0, 16 / 9F, 1), output);
        // Only x is stretched: 0.25 * 16 / 9 = 4/9 and 0.75 * 16 / 9 = 12/9; y is unchanged
        // because the output is 1 high.
        assertEquals(new RectF(4 / 9F, 0.5f, 12 / 9F, 1), RectUtils.mapToRect(output, half));

        assertEquals(new RectF(0, 0.25f, 1, 1.25f), RectUtils.scaleRect(half, 2));
        // The width shrinks from 0.5 to 0.2 about centre x 0.5, giving 0.4 to 0.6; the height is
        // kept.
        assertEquals(new RectF(0.4f, 0.5f, 0.6f, 1f), RectUtils.scale(half, 0.4f, 1));
        // About the centre (40, 50), the 80x40 rect halves to 40x20.
        assertEquals(new Rect(20, 40, 60, 60), RectUtils.scaleRect(new Rect(0, 30, 80, 70), 0.5f));
        // Those leave the rect alone; zoom scales the rect itself.
        assertEquals(new RectF(0.25f, 0.5f, 0.75f, 1f), half);
        assertSame(half, RectUtils.zoom(half, 2));
        assertEquals(new RectF(0, 0.25f, 1, 1.25f), half);
    }
}
