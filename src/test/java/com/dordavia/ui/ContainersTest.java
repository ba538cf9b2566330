/*
 * Robolectric tests for the touch and layout rules of several custom containers and widgets. Each
 * test builds its views on the application context and sizes them through the Views helpers. It
 * then feeds in synthetic MotionEvents and checks scroll offsets, dispatch and intercept results,
 * child margins or mapped values. Every test builds fresh views, so the only state shared between
 * tests is the context.
 */
package com.dordavia.ui;

import static com.dordavia.ui.Views.drag;
import static com.dordavia.ui.Views.ev;
import static com.dordavia.ui.Views.size;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.dordavia.R;
import com.vecore.base.lib.utils.CoreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContainersTest {
    /**
     * Application context from Robolectric; every view in these tests is built on it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** 300 px wide around a 1000 px child. */
    private <T extends HorizontalScrollView> T wide(T scroll) {
        View child = new View(context);
        child.setMinimumWidth(1000);
        // The child is 1000 px wide and the scroll view is sized to 300 px, which leaves 700 px of
        // scroll range for the drags.
        scroll.addView(child, 1000, 100);
        // Sizing comes after the child is added, so that measure and layout also cover the child.
        size(scroll, 300, 100);
        return scroll;
    }

    @Test
    public void horizontalScrollViewExLeavesDragsToItsChildWhileLocked() {
        HorizontalScrollViewEx scroll = wide(new HorizontalScrollViewEx(context));
        // The child consumes every touch, so any scrolling after this must come from the scroll
        // view intercepting the drag.
        scroll.getChildAt(0).setOnTouchListener((v, e) -> true);
        scroll.setScrollEnabled(false);
        // While locked, a leftward drag from x 250 to 100 stays with the child and the offset
        // stays 0. Once unlocked, the same 150 px drag scrolls the content right.
        drag(scroll, 50, 250, 200, 150, 100);
        assertEquals(0, scroll.getScrollX());
        scroll.setScrollEnabled(true);
        drag(scroll, 50, 250, 200, 150, 100);
        assertTrue(scroll.getScrollX() > 0);
    }

    @Test
    public void reboundHScrollViewPullsPastTheStartDamped() {
        ReboundHScrollView scroll = wide(new ReboundHScrollView(context));
        // A rightward drag from x 0 to 300 pulls 300 px past the start. The assertion accepts any
        // negative offset smaller in size than 200, so the pull must be damped rather than
        // followed one to one.
        drag(scroll, 50, 0, 100, 200, 300);
        assertTrue(scroll.getScrollX() < 0 && scroll.getScrollX() > -200);
    }

    @Test
    public void priviewLinearLayoutSwallowsTouchesWhileLocked() {
        PriviewLinearLayout layout = new PriviewLinearLayout(context, null);
        // A single-slot array lets the lambda count touches. The listener returns true because the
        // incremented count is always positive.
        int[] touches = {0};
        View child = new View(context);
        child.setOnTouchListener((v, e) -> ++touches[0] > 0);
        layout.addView(child, 100, 100);
        size(layout, 100, 100);
        layout.setScrollEnabled(false);
        // While locked, dispatch returns false and the child's listener is never reached.
        assertFalse(layout.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 50, 50)));
        assertEquals(0, touches[0]);
        layout.setScrollEnabled(true);
        assertTrue(layout.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 50, 50)));
        assertEquals(1, touches[0]);
    }

    @Test
    public void priviewLayoutHandsEveryTouchToTheTrashWhileEnabled() {
        PriviewLayout layout = new PriviewLayout(context);
        View preview = new View(context);
        DraggedTrashLayout trash = new DraggedTrashLayout(context, null);
        // Records the order in which the views receive touches.
        List<View> touched = new ArrayList<>();
        preview.setOnTouchListener((v, e) -> touched.add(v));
        trash.setOnTouchListener((v, e) -> touched.add(v));
        layout.addView(preview, 100, 100);
        // The trash is only 10x10 and the touch at (50,50) lies outside it, so it can only get
        // that touch if the layout routes the event to it.
        layout.addView(trash, 10, 10);
        size(layout, 100, 100);
        // Before the trash is enabled, the touch goes to the preview under the point.
        layout.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 50, 50));
        layout.setTrashEnabled(true);
        // After setTrashEnabled(true), the same touch reaches the trash, and the preview gets
        // nothing more.
        layout.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 50, 50));
        assertEquals(Arrays.asList(preview, trash), touched);
    }

    @Test
    public void interceptRelativeTakesOnlyTouchesInTheBottomStrip() {
        InterceptRelative layout = new InterceptRelative(context, null);
        layout.addView(new View(context), 100, 100);
        size(layout, 100, 400);
        // The strip is measured from the display height that CoreUtils reports, not from the
        // layout's own 400 px. A touch 50 px above that bottom is inside the strip; one 150 px
        // above is outside.
        int bottom = CoreUtils.getMetrics().heightPixels;
        assertFalse(layout.onInterceptTouchEvent(ev(MotionEvent.ACTION_DOWN, 50, bottom - 50)));
        assertTrue(layout.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 50, bottom - 50)));
        assertFalse(layout.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 50, bottom - 150)));
    }

    @Test
    public void autoViewCentresArrowAtRatioOfText() {
        AutoView view = new AutoView(context, null);
        view.update(false, 100, R.string.click_dash_line_to_edit, true, 0.5);
        // UNSPECIFIED specs let the text take its natural size before the arrow position is
        // checked.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // The no-argument measure() returns the view's computed size as {width, height}.
        int[] size = view.measure();
        TextView text = view.getTextView();
        assertEquals(context.getString(R.string.click_dash_line_to_edit), text.getText().toString());
        ViewGroup.MarginLayoutParams arrow = (ViewGroup.MarginLayoutParams) view.getChildAt(1).getLayoutParams();
        // The arrow's left margin is half the text width minus 22; a 200 px text would give 100 -
        // 22 = 78.
        assertEquals((int) (text.getWidth() * 0.5 - 22), arrow.leftMargin);
        // The reported width equals the text width, and the height adds 45 px to the text height.
        assertArrayEquals(new int[]{text.getWidth(), text.getHeight() + 45}, size);
    }

    @Test
    public void iProgressBarMapsValuesToWidth() {
        IProgressBar bar = new IProgressBar(context, null);
        size(bar, 500, 10);
        // At a 500 px width, 250 maps to 125 px, a factor of one half.
        assertEquals(125, bar.valueToWidth(250));
    }
}
