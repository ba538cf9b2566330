/*
 * Static helpers shared by the widget tests: building MotionEvents, sizing a view with exact
 * measure specs, replaying a horizontal drag without a release, and drawing a view into a bitmap.
 */
package com.dordavia.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/** Touch events, sizing and drawing for the widget tests. */
public class Views {
    public static MotionEvent ev(int action, float x, float y) {
        // Uses time 0 for both the down time and the event time.
        return ev(0, action, x, y);
    }

    public static MotionEvent ev(long time, int action, float x, float y) {
        // Down time and event time are both set to time, with meta state 0.
        return MotionEvent.obtain(time, time, action, x, y, 0);
    }

    /** Presses at the first x and moves through the others, without lifting. */
    public static void drag(View view, float y, float... xs) {
        view.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, xs[0], y));
        for (int i = 1; i < xs.length; i++) {
            // Events go through dispatchTouchEvent, so parents can intercept as they would on a
            // device.
            view.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, xs[i], y));
        }
    }

    public static void size(View view, int width, int height) {
        // EXACTLY specs force the given size, and the view is then laid out at the origin.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    public static Bitmap render(View view) {
        // Uses the view's current size, so the view must already be laid out; createBitmap rejects
        // a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
