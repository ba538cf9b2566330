/*
 * Exercises the sticker panel over the editor's preview. setUp builds one 3 s video scene, pauses
 * the editor and opens StickerFragment, waiting for the sticker list to fill. The single test
 * picks the first sticker and drives the CaptionDrawRect, the last child of the sticker layer,
 * with touch events to move, scale and turn it. After each step it checks that the sticker's show
 * rectangle, the StickerView's margins and rotation, and the virtual video's caption objects
 * agree. It then closes and reopens the panel and deletes the sticker through the frame's first
 * point.
 */
package com.dordavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dordavia.model.StickerInfo;
import com.dordavia.sticker.StickerFragment;
import com.dordavia.ui.CaptionDrawRect;
import com.dordavia.ui.StickerView;
import com.dordavia.ui.Views;
import com.vecore.models.caption.CaptionLiteObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StickerPanelTest {
    private EditorActivity editor;
    private ViewGroup layer;

    @Before
    public void setUp() throws Exception {
        editor = Robolectric.buildActivity(EditorActivity.class).setup().get();
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        editor.getScenes().add(EditorActivity.createScene(MediaFiles.mp4(new File(dcim, "a.mp4"), 3000, 640, 360).getPath()));
        editor.onListChanged();
        editor.pause();
        layer = editor.findViewById(R.id.stickerLayer);
        open();
    }

    /**
     * The list fills asynchronously: up to 200 tries, 10 ms apart, running main-looper tasks,
     * stopping as soon as one item exists; the loop itself never fails.
     */
    private void open() throws InterruptedException {
        editor.showScreen(new StickerFragment());
        ViewGroup items = editor.findViewById(R.id.llfiltersContainer);
        for (int i = 0; i < 200 && items.getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The frame is the layer's topmost child; it is idled and passed to Views.render before it is
     * touched or its points are read.
     */
    private CaptionDrawRect frame() {
        CaptionDrawRect frame = (CaptionDrawRect) layer.getChildAt(layer.getChildCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        Views.render(frame);
        return frame;
    }

    /**
     * Touch events go straight to the frame's dispatchTouchEvent rather than through the layer.
     */
    private void touch(CaptionDrawRect frame, int action, PointF at) {
        frame.dispatchTouchEvent(Views.ev(action, at.x, at.y));
    }

    private List<CaptionLiteObject> videoCaptions() {
        return editor.getEditorVideo().getVirtualVideo().getSubtitleObjects();
    }

    @Test
    public void pickedStickerIsMovedScaledTurnedAndDeletedWithItsCaptionsInTheVideo() throws Exception {
        ((ViewGroup) editor.findViewById(R.id.llfiltersContainer)).getChildAt(0).performClick();
        assertEquals(1, editor.getStickers().size());
        StickerInfo sticker = editor.getStickers().get(0);
        assertEquals(1, sticker.getStyleId());
        // The end of 3000 ms covers the whole 3 s video.
        assertEquals(3000, sticker.getEnd());
        assertEquals(sticker.getCaptions(), videoCaptions());
        assertFalse(videoCaptions().isEmpty());
        StickerView view = (StickerView) layer.getChildAt(0);
        Rect rect = new Rect(sticker.getShowRect());
        // Only the size is compared: the sticker starts as a square one third of the layer wide,
        // e.g. 300x300 on a 900 px layer.
        int side = Math.round(layer.getWidth() / 3f);
        assertEquals(new Rect(0, 0, side, side), new Rect(0, 0, rect.width(), rect.height()));
        // The StickerView's left margin follows the sticker rect's left edge.
        assertEquals(rect.left, ((FrameLayout.LayoutParams) view.getLayoutParams()).leftMargin);

        // Held inside the frame, then dragged 30 px right and 20 px down.
        CaptionDrawRect frame = frame();
        PointF middle = new PointF(rect.exactCenterX(), rect.exactCenterY());
        touch(frame, MotionEvent.ACTION_DOWN, middle);
        // The 20 ms of looper time between down and move is part of the hold.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        touch(frame, MotionEvent.ACTION_MOVE, new PointF(middle.x + 30, middle.y + 20));
        touch(frame, MotionEvent.ACTION_UP, new PointF(middle.x + 30, middle.y + 20));
        // The expected rect is the old one shifted by the drag.
        rect.offset(30, 20);
        assertEquals(rect, sticker.getShowRect());
        assertEquals(rect.top, ((FrameLayout.LayoutParams) view.getLayoutParams()).topMargin);
        assertEquals(sticker.getCaptions(), videoCaptions());
        RectF shown = videoCaptions().get(0).getShowRectF();
        // Caption rects are fractions of the layer: left = pixel left / layer width.
        assertEquals(rect.left / (float) layer.getWidth(), shown.left, 1e-4);

        // The controller corner dragged a quarter turn clockwise to twice its distance.
        frame = frame();
        // (dx, dy) is the corner's offset from the centre; (-2dy, 2dx) turns it 90° clockwise in
        // screen coordinates (y down) and doubles it, e.g. (10, 10) becomes (-20, 20).
        PointF corner = frame.getPoints().get(2);
        float dx = corner.x - rect.exactCenterX(), dy = corner.y - rect.exactCenterY();
        touch(frame, MotionEvent.ACTION_DOWN, corner);
        touch(frame, MotionEvent.ACTION_MOVE, new PointF(rect.exactCenterX() - 2 * dy, rect.exactCenterY() + 2 * dx));
        touch(frame, MotionEvent.ACTION_UP, new PointF(rect.exactCenterX() - 2 * dy, rect.exactCenterY() + 2 * dx));
        // Doubling the distance doubles the width to 2 * side, while the centre stays put, with 1
        // px of rounding allowed.
        assertEquals(2 * side, sticker.getShowRect().width(), 1);
        assertEquals(rect.exactCenterX(), sticker.getShowRect().exactCenterX(), 1);
        assertEquals(90, view.getRotation(), 0.01);
        assertEquals(90, videoCaptions().get(0).getAngle());
        // A preview built anew keeps showing the sticker.
        editor.onListChanged();
        assertEquals(sticker.getCaptions(), videoCaptions());

        // The views leave with the screen; reopened, it shows the sticker again.
        editor.findViewById(R.id.ivSure).performClick();
        assertEquals(0, layer.getChildCount());
        assertEquals(sticker.getCaptions(), videoCaptions());
        open();
        // The reopened view carries the same StickerInfo as its tag.
        assertEquals(sticker, layer.getChildAt(0).getTag());

        frame = frame();
        // Tapping point 0 deletes the sticker and its captions; one child remains in the layer and
        // the frame no longer has points.
        touch(frame, MotionEvent.ACTION_DOWN, frame.getPoints().get(0));
        touch(frame, MotionEvent.ACTION_UP, frame.getPoints().get(0));
        assertTrue(editor.getStickers().isEmpty());
        assertTrue(videoCaptions().isEmpty());
        assertEquals(1, layer.getChildCount());
        assertNull(frame.getPoints());
    }
}
