/*
 * Checks how two widgets turn drags into values and callbacks: RangeSeekBar placed inside
 * MyRefreshLayout, and ProgressView with its progress and rect-click listeners. Every listener
 * appends a labelled string to the calls list. Each test then compares the whole sequence, so both
 * the order and the number of callbacks are checked. The pullsDown helper asks whether the refresh
 * layout would intercept a 200 px downward drag, which a held range thumb is expected to prevent.
 */
package com.dordavia.ui;

import static com.dordavia.ui.Views.ev;
import static com.dordavia.ui.Views.render;
import static com.dordavia.ui.Views.size;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.dordavia.hb.views.MyRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SeekBarsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Callback log. JUnit makes a new instance for each test, so the log starts empty every time.
     */
    private final List<String> calls = new ArrayList<>();
    // ProgressView holds its listeners weakly.
    private ProgressView.ProgressListener progressListener;
    /**
     * Kept in a field for the same reason as progressListener.
     */
    private ProgressView.OnRectClickListener rectListener;

    private static boolean pullsDown(ViewGroup group) {
        // A DOWN at y 10 followed by a MOVE at y 210 is a 200 px downward pull; only the MOVE's
        // intercept result is returned.
        group.onInterceptTouchEvent(ev(MotionEvent.ACTION_DOWN, 50, 10));
        return group.onInterceptTouchEvent(ev(MotionEvent.ACTION_MOVE, 50, 210));
    }

    @Test
    public void draggingARangeSeekBarThumbReportsTheRangeAndHoldsTheRefreshLayout() {
        MyRefreshLayout refresh = new MyRefreshLayout(context, null);
        RangeSeekBar bar = new RangeSeekBar(context, null);
        refresh.addView(bar);
        // Over the 480 px track from x 10 to 490, a max of 10000 puts x 250 at (250 - 10) / 480 ×
        // 10000 = 5000.
        bar.setRangeMax(10000);
        bar.setDualMode();
        size(bar, 500, 60);
        bar.setOnRangeChangeListener(new RangeSeekBar.OnRangeChangeListener() {
            public void onStartTracking(int progress) {
                calls.add("start " + progress);
            }

            public void onRangeChanged(RangeSeekBar b, int min, int max) {
                calls.add(min + "-" + max);
            }

            public void onStopTracking(int progress) {
                calls.add("stop " + progress);
            }
        });
        // The track runs from x 10 to 490 at y 46; the end thumb sits at 490.
        bar.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 490, 46));
        // While the end thumb is held, the refresh layout does not intercept the pull.
        assertFalse(pullsDown(refresh));
        bar.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 250, 46));
        render(bar);
        bar.onTouchEvent(ev(MotionEvent.ACTION_UP, 250, 46));
        // Once the thumb is released, the layout intercepts the pull again.
        assertTrue(pullsDown(refresh));
        // The start and stop callbacks carry 0, and the range is reported once, as 0 to 5000,
        // after the end thumb moves to the midpoint.
        assertEquals(Arrays.asList("start 0", "0-5000", "stop 0"), calls);
        assertEquals(5000, bar.getSelectedMax());
    }

    /** 600 px wide over 60000, reporting to calls. */
    private ProgressView progressView() {
        ProgressView view = new ProgressView(context, null);
        // A 600 px width over a max of 60000 makes each pixel worth 100.
        view.layout(0, 0, 600, 200);
        view.setMaxValue(60000);
        view.setActive(true);
        progressListener = new ProgressView.ProgressListener() {
            public void onProgressChanged(int progress) {
                calls.add("progress " + progress);
            }

            public void onScrollEnd() {
                calls.add("end");
            }

            public void onScrollStart() {
                calls.add("start");
            }

            public void onTap() {
                calls.add("tap");
            }

            public void onOffsetChanged(int offset) {
                calls.add("offset " + offset);
            }
        };
        // Logs the clicked rectangle in its short form, such as [0,150][600,200].
        rectListener = (v, rect) -> calls.add("rect " + rect.toShortString());
        view.setProgressListener(progressListener);
        return view;
    }

    @Test
    public void progressViewDragReportsTheValueAndTapsTheRect() {
        ProgressView view = progressView();
        // Clicks inside the strip from y 150 to 200 across the full width go to rectListener.
        view.setOnRectClickListener(rectListener, new Rect(0, 150, 600, 200));
        // The first scroll step only starts the drag; the next 70 px are 70/600 of the maximum.
        view.onTouchEvent(ev(0, MotionEvent.ACTION_DOWN, 100, 100));
        // Event times are given explicitly (0, 10, 20, 30 ms), so the gesture's timing is fixed
        // and repeatable.
        view.onTouchEvent(ev(10, MotionEvent.ACTION_MOVE, 130, 100));
        // 70 px at 100 per pixel gives the progress of 7000.
        view.onTouchEvent(ev(20, MotionEvent.ACTION_MOVE, 200, 100));
        render(view);
        view.onTouchEvent(ev(30, MotionEvent.ACTION_UP, 200, 100));
        long time = 0;
        // Two separate taps a second apart, both at x 300. The one at y 180 falls in the rect and
        // reports it; the one at y 50 does not and reports a plain tap.
        for (int y : new int[]{180, 50}) {
            view.onTouchEvent(ev(time += 1000, MotionEvent.ACTION_DOWN, 300, y));
            view.onTouchEvent(ev(time, MotionEvent.ACTION_UP, 300, y));
        }
        assertEquals(Arrays.asList("start", "progress 7000", "offset 1166", "end", "rect [0,150][600,200]", "tap"), calls);
    }

    @Test
    public void progressViewEndsADragItsParentTakesOver() {
        ProgressView view = progressView();
        long time = 0;
        // The first gesture ends with CANCEL, as when a parent takes over, and the second with UP;
        // the expected log shows both report end.
        for (int end : new int[]{MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP}) {
            view.onTouchEvent(ev(time += 1000, MotionEvent.ACTION_DOWN, 100, 100));
            view.onTouchEvent(ev(time + 10, MotionEvent.ACTION_MOVE, 130, 100));
            view.onTouchEvent(ev(time + 20, MotionEvent.ACTION_MOVE, 200, 100));
            view.onTouchEvent(ev(time + 30, end, 200, 100));
        }
        // The second drag adds another 7000, so progress goes on from 7000 to 14000 instead of
        // restarting.
        assertEquals(Arrays.asList("start", "progress 7000", "offset 1166", "end",
                "start", "progress 14000", "offset 1166", "end"), calls);
    }
}
