/*
 * Drives two custom views the way the framework would. ListTextView receives synthetic touch
 * events and reports through a listener that logs its callbacks in order. StrokeEditView is
 * measured, laid out and drawn into a 400x100 bitmap, whose strongly red pixels are then counted.
 * NATIVE graphics mode makes Robolectric rasterise real glyphs, so the pixel counts reflect actual
 * drawing.
 */
package com.dordavia.demo.zishuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextWidgetsTest {

    /**
     * Builds a single-pointer event at (x, y) with no meta state; the event is recycled after
     * dispatch because obtain takes it from a pool.
     */
    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void listTextViewReportsATapOnItsWrappedText() {
        ListTextView view = new ListTextView(RuntimeEnvironment.getApplication());
        // Calling layout without measure still gives the view 400x300 bounds, so the touch points
        // fall inside it.
        view.layout(0, 0, 400, 300);
        final ArrayList<String> events = new ArrayList<>();
        view.setListener(new ListTextView.TextActionListener() {
            @Override
            public void onTextClick(String text) {
                events.add("click " + text);
            }

            @Override
            public void onEditingChanged(boolean changed) {
                events.add("editing " + changed);
            }
        });
        view.setWrappedText("a long line of words");
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        // The up event lands 5 and 4 pixels from the down event; the assertion expects the pair to
        // count as a tap.
        touch(view, MotionEvent.ACTION_UP, 105, 104);
        view.clearText();
        // The log order expected is: editing false from setWrappedText, then the click with the
        // full text, then editing true from clearText.
        assertEquals("[editing false, click a long line of words, editing true]", events.toString());
    }

    @Test
    public void strokeEditViewDrawsItsStrokeColour() {
        StrokeEditView view = new StrokeEditView(RuntimeEnvironment.getApplication());
        view.setText("WWWW");
        view.setTextSize(40);
        view.setTextColor(Color.WHITE);
        // With no background, only text and stroke reach the bitmap, so background pixels cannot
        // add to the count.
        view.setBackground(null);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 100);
        // No stroke colour has been set yet, so the white text alone gives no red pixels.
        assertEquals(0, redPixels(view));
        view.setStrokeWidth(1);
        view.setStrokeColor("#ff0000");
        // The threshold of 20 leaves room for antialiasing while still proving the stroke was
        // drawn.
        assertTrue(redPixels(view) > 20);
    }

    @Test
    public void strokeEditViewStrokesEachLineWhereItIsLaidOut() {
        StrokeEditView view = new StrokeEditView(RuntimeEnvironment.getApplication());
        view.setText("WW\nWW");
        view.setTextSize(40);
        view.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        view.setBackground(null);
        view.setStrokeWidth(1);
        view.setStrokeColor("#ff0000");
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 100);
        // Both lines are centred, about x 160..240: none of the stroke lies at the left.
        assertEquals(0, redPixels(view, 0, 0, 120, 100));
        // The top band (0 to 45) and the bottom band (55 to 100) must each hold stroke, so each
        // line is stroked at its own height.
        assertTrue(redPixels(view, 120, 0, 280, 45) > 20);
        assertTrue(redPixels(view, 120, 55, 280, 100) > 20);
    }

    private static int redPixels(View view) {
        return redPixels(view, 0, 0, 400, 100);
    }

    private static int redPixels(View view, int left, int top, int right, int bottom) {
        // The bitmap is always 400x100, so any region passed in must lie within those bounds.
        Bitmap bitmap = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int count = 0;
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                int p = bitmap.getPixel(x, y);
                // Red above 180, green below 80 and alpha over half match the #ff0000 stroke,
                // while rejecting white text (green 255) and transparent pixels.
                if (Color.red(p) > 180 && Color.green(p) < 80 && Color.alpha(p) > 128) count++;
            }
        }
        return count;
    }
}
