/*
 * Tests ExtRangeSeekbarPlus drawing and its two touch modes on a bar laid out 40 px into its
 * parent, so positions are checked in the view's own coordinates. 512 px of values over a max of
 * 5120 makes each pixel worth 10. Listeners append to calls, and each touch test compares the full
 * callback sequence.
 */
package com.dordavia.ui.extrangseekbar;

import static com.dordavia.ui.Views.ev;
import static com.dordavia.ui.Views.render;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.dordavia.MediaFiles;
import com.dordavia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExtRangeSeekbarPlusTest {
    private final List<String> calls = new ArrayList<>();

    /** 536 px wide, 40 px from its parent's left: 512 px of values between two 12 px hands. */
    private ExtRangeSeekbarPlus bar() {
        ExtRangeSeekbarPlus bar = new ExtRangeSeekbarPlus(RuntimeEnvironment.getApplication(), null);
        // Left 40 and right 576 give a width of 536: 512 px of values plus two 12 px hands.
        bar.layout(40, 0, 576, 48);
        return bar;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawsInItsOwnBoundsWhereverPlaced() throws Exception {
        MediaFiles.startNativeGraphics();
        ExtRangeSeekbarPlus bar = bar();
        // Moves the bar 100 px down too, so drawing must not depend on its top either.
        bar.layout(40, 100, 576, 148);
        // At 10 per pixel, 1000 is 100 px and 4000 is 400 px into the values.
        bar.setMaxValue(5120);
        bar.setRange(1000, 4000);
        // The marker at 2560 is 256 px into the values.
        bar.setMarkers(new int[]{2560});
        Bitmap shot = render(bar);
        // The left mask starts 10 px into the view; the marker sits at mid-height, x 6 + 256.
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.transparent_black80), shot.getPixel(30, 24));
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.trim_point_color), shot.getPixel(262, 24));
    }

    @Test
    public void dualModeDragsAHandToTheViewsLeftEdge() {
        ExtRangeSeekbarPlus bar = bar();
        bar.setMaxValue(5120);
        bar.setRange(1000, 4000);
        bar.setTouchListener(new RangSeekBarBase.TouchListener() {
            public void onTouchUp(long start, long end, long moved) {
                calls.add("up " + start + " " + end + " " + moved);
            }

            public void onTouchMove(long value) {
                calls.add("move " + value);
            }

            public boolean onTouchZoneChanged(int zone) {
                return calls.add("zone " + zone);
            }
        });
        // The left hand spans x 100..112; the finger ends at the hand's right edge.
        bar.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 106, 24));
        // The start value of 180 corresponds to 18 px of values at 10 per pixel.
        bar.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 30, 24));
        bar.onTouchEvent(ev(MotionEvent.ACTION_UP, 30, 24));
        // The up callback gives start, end and moved value; the end stays 4000 because only the
        // left hand moved.
        assertEquals(Arrays.asList("zone 1", "move 180", "up 180 4000 180"), calls);
        assertEquals(180, bar.getStartValue());
    }

    @Test
    public void singleModeDragsTheWindowAndThePlayhead() {
        ExtRangeSeekbarPlus bar = bar();
        // Single mode, with a minimum span of 1000. The log shows the window starting at 0 and
        // being dragged to 1000..2000.
        bar.setDualThumb(false);
        bar.setMaxValue(5120);
        bar.setMinSpan(1000);
        bar.setRangeChangeListener(new ExtRangeSeekbarPlus.RangeChangeListener() {
            public void onRangeMoved(long value) {
                calls.add("moved " + value);
            }

            public void onRangeDragged(long start, long end) {
                calls.add("dragged " + start + " " + end);
            }

            public void onRangeTouched(int start) {
                calls.add("touched " + start);
            }

            public void onRangeChanged(long start, long end) {
                calls.add("changed " + start + " " + end);
            }
        });
        // The right hand spans x 112..124: 100 px right moves the window by 1000.
        bar.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 118, 24));
        bar.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 218, 24));
        bar.onTouchEvent(ev(MotionEvent.ACTION_UP, 218, 24));
        // A second press at x 160, inside the window, reports the window's current start, 1000;
        // the move then reports through onRangeMoved.
        bar.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 160, 24));
        bar.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 172, 24));
        // The bar is drawn with the second gesture still pressed.
        render(bar);
        assertEquals(Arrays.asList("touched 0", "dragged 1000 2000", "changed 1000 2000", "touched 1000", "moved 1600"),
                calls);
    }
}
