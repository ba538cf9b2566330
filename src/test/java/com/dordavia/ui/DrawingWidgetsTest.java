/*
 * Renders custom drawing widgets into bitmaps with Robolectric's native graphics and checks chosen
 * pixels, so each result depends on real drawing. The solid helper builds one-colour inputs, and
 * render from Views draws a view into an ARGB bitmap of its own size. A TemporaryFolder rule gives
 * PaintView a writable place for its saved PNG.
 */
package com.dordavia.ui;

import static com.dordavia.ui.Views.ev;
import static com.dordavia.ui.Views.render;
import static com.dordavia.ui.Views.size;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.dordavia.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingWidgetsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns a bitmap of one colour; eraseColor fills every pixel.
     */
    private static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void maskViewKeepsTheBaseOnlyUnderTheMask() {
        MaskView view = new MaskView(context, null);
        view.layout(0, 0, 300, 300);
        Bitmap mask = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // Paints the left half of the mask opaque with a default black Paint; the right half stays
        // transparent.
        new Canvas(mask).drawRect(0, 0, 50, 100, new Paint());
        view.setBitmaps(solid(200, 300, Color.RED), mask);
        // The mask is stretched over (50,50)-(250,250): its opaque left half ends at x 150.
        Bitmap shot = render(view);
        // Pixel x 100 falls under the opaque part and keeps the base red; pixel x 200 falls
        // outside it and comes out transparent.
        assertEquals(Color.RED, shot.getPixel(100, 150));
        assertEquals(Color.TRANSPARENT, shot.getPixel(200, 150));
    }

    @Test
    public void multipleBitmapFrameViewStacksInsideItselfWhereverPlaced() {
        MultipleBitmapFrameView view = new MultipleBitmapFrameView(context, null);
        // The view is placed 100 px down in its parent, but the pixels checked are in its own
        // coordinates, so its drawing must not shift with its position.
        view.layout(0, 100, 100, 200);
        view.setBitmaps(new ArrayList<>(Arrays.asList(solid(10, 10, Color.GREEN), solid(10, 10, Color.BLUE))));
        Bitmap shot = render(view);
        // The back one shows 2 px right of the front one, which is darkened.
        assertEquals(Color.BLUE, shot.getPixel(96, 50));
        // The darkening roughly halves the front bitmap's green, to 0x80 within 1.
        assertEquals(0x80, Color.green(shot.getPixel(5, 95)), 1);
    }

    @Test
    public void paintViewDrawsSavesAndUndoesAStroke() {
        PaintView view = new PaintView(context, null);
        view.layout(0, 0, 100, 100);
        // Drawing is enabled before the touches, so that they leave a stroke.
        view.setDrawEnabled(true);
        view.setColor(Color.BLUE);
        view.setStrokeWidth(10);
        // A horizontal 10 px wide stroke at y 50 from x 10 to x 90, so x 40 lies on it.
        view.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 10, 50));
        view.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 50, 50));
        view.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 90, 50));
        view.onTouchEvent(ev(MotionEvent.ACTION_UP, 90, 50));
        File png = new File(folder.getRoot(), "paint.png");
        // The PNG is decoded again to confirm the stroke reached the file, not only the screen.
        view.saveToFile(png.getPath());
        assertEquals(Color.BLUE, BitmapFactory.decodeFile(png.getPath()).getPixel(40, 50));
        view.undo();
        // After undo, the rendered view is transparent at the same point, so the single stroke is
        // gone.
        assertEquals(Color.TRANSPARENT, render(view).getPixel(40, 50));
    }

    @Test
    public void rdSeekBarDrawsDotsAlongItsTrack() {
        RdSeekBar bar = new RdSeekBar(context, null);
        bar.setMax(100);
        bar.setDotPositions(new int[]{50});
        size(bar, 300, 40);
        // 50 of a max of 100 is one half, so the dot sits halfway between the paddings; with 20 px
        // paddings that is 20 + 0.5 × 260 = 150.
        int x = (int) (bar.getPaddingLeft() + 0.5 * (300 - bar.getPaddingLeft() - bar.getPaddingRight()));
        assertEquals(context.getColor(R.color.trim_point_color), render(bar).getPixel(x, 20));
    }
}
