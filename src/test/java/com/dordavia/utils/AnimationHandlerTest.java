/*
 * Checks the keyframe lists that AnimationHandler.createAnimationObjects builds from a preset
 * number, a target rectangle in relative units and a duration in seconds. The assertions cover the
 * number of keyframes, their times, positions, rotation, alpha, show points and interpolation. A
 * number that isn't a preset falls back to a random two-keyframe animation.
 */
package com.dordavia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import com.vecore.models.AnimationObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnimationHandlerTest {
    private final AnimationHandler handler = new AnimationHandler();
    /**
     * 0.4 wide and 0.2 high, centred at (0.4, 0.3).
     */
    private final RectF original = new RectF(0.2f, 0.2f, 0.6f, 0.4f);

    @Test
    public void presetsPlaceKeyframesAtStartMiddleAndEnd() {
        // Preset 2 over 4 s gives three keyframes, the second at 2 and the last at 4.
        List<AnimationObject> list = handler.createAnimationObjects(2, original, 4);
        assertEquals(3, list.size());
        assertEquals(2f, list.get(1).getAtTime(), 0);
        assertEquals(4f, list.get(2).getAtTime(), 0);
        // Grows from a near point at the centre to the original.
        RectF start = list.get(0).getRectPosition();
        assertEquals(original.centerX(), start.centerX(), 1e-6);
        // The start width is 1% of 0.4, which is 0.004.
        assertEquals(original.width() * 0.01f, start.width(), 1e-6);
        assertEquals(original, list.get(1).getRectPosition());
    }

    @Test
    public void firstPresetRisesFromOneHeightBelow() {
        List<AnimationObject> list = handler.createAnimationObjects(1, original, 2);
        // Starting one height below means a top of 0.2 + 0.2 = 0.4.
        assertEquals(0.4f, list.get(0).getRectPosition().top, 1e-6);
        assertEquals(90f, list.get(1).getRotate(), 0);
        assertEquals(AnimationObject.AnimationInterpolation.DECELERATE, list.get(2).getAnimationInterpolation());
    }

    @Test
    public void stepPresetsGiveOneKeyframePerFifteenthOfASecond() {
        List<AnimationObject> list = handler.createAnimationObjects(101, original, 2);
        // 2 s at 1/15 s per step is 30 steps, but the list has 29, the last at 28/15 ≈ 1.867 s.
        assertEquals(29, list.size());
        assertEquals(0.06666667f * 28, list.get(28).getAtTime(), 1e-5);
        assertNotNull(list.get(5).getShowPointFs());
        assertEquals(4, list.get(5).getShowPointFs().length);
    }

    @Test
    public void stepPresetsShorterThanTwoStepsGiveAtMostOneKeyframeAtAlphaZero() {
        // 0.05 s is under one step of 1/15 s, so presets 101 and 102 give nothing; 0.1 s lets
        // preset 102 give one keyframe, at alpha 0.
        assertEquals(0, handler.createAnimationObjects(101, original, 0.05f).size());
        assertEquals(0, handler.createAnimationObjects(102, original, 0.05f).size());
        List<AnimationObject> one = handler.createAnimationObjects(102, original, 0.1f);
        assertEquals(1, one.size());
        assertEquals(0f, one.get(0).getAlpha(), 0);
    }

    @Test
    public void presetListAndRandomFallback() {
        assertTrue(handler.createAnimationObjects(100, original, 2).size() > 1);
        List<AnimationObject> random = handler.createAnimationObjects(42, original, 3);
        // Preset 42 gives two keyframes, the second at 1 s with a width of 0.2, half the
        // original's 0.4.
        assertEquals(2, random.size());
        assertEquals(1f, random.get(1).getAtTime(), 1e-6);
        assertEquals(0.2f, random.get(1).getRectPosition().width(), 1e-6);
    }
}
