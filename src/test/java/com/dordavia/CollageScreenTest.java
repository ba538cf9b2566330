/*
 * Robolectric tests that drive the editor's collage screen through its views. setUp clears the
 * shared collage data, writes a video and a 40 by 30 picture to public storage, adds the video as
 * a scene and opens the Collage menu. The tests add items at the play head through the add button
 * and the media panel, then check their ranges in DataManager. They drag the strip's handle with
 * synthetic motion events and end with btnRight or btnLeft, checking the virtual video's collages.
 * The main looper is advanced by hand through idle, so posted work runs before each assert.
 */
package com.dordavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordavia.fragment.MediaFragment;
import com.dordavia.fragment.MediaListFragment;
import com.dordavia.model.CollageInfo;
import com.dordavia.ui.SubInfo;
import com.dordavia.ui.ThumbNailLine;
import com.vecore.models.MediaObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class CollageScreenTest {
    private EditorActivity editor;

    @Before
    public void setUp() throws Exception {
        // DataManager is a singleton whose data would otherwise carry over from an earlier test.
        DataManager.getInstance().getCollageData().clear();
        editor = Robolectric.buildActivity(EditorActivity.class).setup().visible().get();
        // Takes the activity the editor started on launch off the shadow's queue of started
        // activities.
        shadowOf(editor).getNextStartedActivityForResult();
        // The asserts below expect this video to end at 10000 ms.
        File mp4 = MediaFiles.mp4(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "a.mp4"), 10000, 640, 360);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // The picture the photo tab can list.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(pictures, "p.png"));
        editor.getScenes().add(EditorActivity.createScene(mp4.getPath()));
        editor.onListChanged();
        openCollage();
    }

    private void openCollage() {
        ViewGroup menu = editor.findViewById(R.id.menuRow);
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Buttons are matched by their label, and the loop clicks every child that matches.
            // Each child of the row must be a Button, or the cast fails.
            if (((Button) menu.getChildAt(i)).getText().toString().equals("Collage")) menu.getChildAt(i).performClick();
        }
        // Lets 200 ms of posted and delayed work run so the screen is in place.
        idle(200);
    }

    private static void idle(int ms) {
        // Moves the paused main looper's clock forward and runs everything that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        idle(0);
    }

    /** Taps the first medium of the panel once it is listed. */
    private void pickMedium() throws InterruptedException {
        RecyclerView grid = editor.findViewById(R.id.panelContent).findViewById(R.id.recyclerView);
        // Waits up to 100 rounds of 20 ms of real time, running the looper each round, for the
        // list to fill. If it is still empty, the view holder below is null and the click fails.
        for (int i = 0; i < 100 && grid.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            idle(0);
        }
        idle(0);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(0);
    }

    private void add(int at) throws InterruptedException {
        // Each item starts at the play head, so seeking sets its start.
        editor.seekTo(at);
        click(R.id.btn_add_item);
        pickMedium();
    }

    private SubInfo item(int index) {
        return DataManager.getInstance().getCollageData().get(index).getSubInfo();
    }

    private Object panelTab() {
        // The panel is nested three deep: the container's fragment, its first child, then the
        // fragment in panelContent.
        return editor.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)
                .getChildFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentById(R.id.panelContent);
    }

    @Test
    public void itemsGoAtThePlayHeadGrowWhilePlayingAreMovedDeletedAndKeptInThePreview() throws Exception {
        // A video grows while playing until Done.
        add(2000);
        ViewGroup layer = editor.findViewById(R.id.collageLayer);
        assertEquals(1, layer.getChildCount());
        click(R.id.ivPlayerState);
        // The video was added at 2000 and plays 1000 ms before the second press of add finishes
        // it, so the end lands near 3000 and the medium leaves the layer.
        idle(1000);
        click(R.id.btn_add_item);
        assertEquals(0, layer.getChildCount());
        assertEquals(2000, item(0).getStart());
        assertEquals(3000, item(0).getEnd(), 40);

        // A photo, done at once, lasts its 3 s.
        editor.seekTo(5000);
        click(R.id.btn_add_item);
        click(R.id.rbPhoto);
        pickMedium();
        // A photo is finished at once and still gets a 3 s range, 5000 to 8000.
        click(R.id.btn_add_item);
        assertEquals(5000, item(1).getStart());
        assertEquals(8000, item(1).getEnd());
        assertEquals("2 items", ((TextView) editor.findViewById(R.id.tvAdded)).getText().toString());

        // The selected item's end handle moves its range, and the medium with it.
        RecyclerView list = editor.findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(0);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.btn_del_item).getVisibility());
        ThumbNailLine strip = editor.findViewById(R.id.subline_view);
        // These match the strip's 12 dp side and its 10000 ms width. from is 2 px right of the
        // item's end, inside the right handle's touch zone of end - side/2 to end + side.
        float side = 12 * strip.getResources().getDisplayMetrics().density;
        float pxPerMs = strip.getThumbWidth() / 10000;
        float from = side + item(0).getEnd() * pxPerMs + 2;
        float to = side + 4500 * pxPerMs;
        // A tap on the handle leaves the range as it is.
        int end = item(0).getEnd();
        // A down and up with no move must leave the end where it was.
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 10, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, from, 10, 0));
        assertEquals(end, item(0).getEnd());
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 10, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, to, 10, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to, 10, 0));
        // The 30 ms tolerance covers rounding between pixels and milliseconds.
        assertEquals(4500, item(0).getEnd(), 30);
        CollageInfo moved = DataManager.getInstance().getCollageData().get(0);
        // The medium's timeline end, in seconds, follows the dragged end.
        assertEquals(item(0).getEnd() / 1000f, moved.getMedia().getTimelineTo(), 0.001f);

        // Delete takes the selected item out.
        click(R.id.btn_del_item);
        assertEquals(1, DataManager.getInstance().getCollageData().size());
        // With the first item gone, the photo is now at index 0.
        assertEquals(5000, item(0).getStart());

        // Played to the end of the video, the item being added ends there.
        add(8000);
        click(R.id.ivPlayerState);
        // Playing 2500 ms from 8000 runs past the video's 10000 ms end. The item stops there and
        // the button reads Add again.
        idle(2500);
        assertEquals(8000, item(1).getStart());
        assertEquals(10000, item(1).getEnd());
        assertEquals("Add", ((TextView) editor.findViewById(R.id.btn_add_item)).getText().toString());

        click(R.id.btnRight);
        // btnRight confirms and closes the screen, so the strip is no longer in the view tree.
        assertNull(editor.findViewById(R.id.subline_view));
        List<MediaObject> collages = editor.getVirtualVideo().getCollages();
        assertEquals(2, collages.size());
        assertEquals(8f, collages.get(1).getTimelineFrom(), 0.001f);
        assertEquals(10f, collages.get(1).getTimelineTo(), 0.001f);
    }

    @Test
    public void panelSwitchesBetweenVideosAndPhotosAndAReopenedScreenHasTheItemsOnItsStrip() throws Exception {
        click(R.id.btn_add_item);
        assertTrue(panelTab() instanceof MediaFragment);
        click(R.id.rbPhoto);
        assertTrue(panelTab() instanceof MediaListFragment);
        click(R.id.rbVideo);
        assertTrue(panelTab() instanceof MediaFragment);
        assertTrue(((RadioButton) editor.findViewById(R.id.rbVideo)).isChecked());
        pickMedium();
        click(R.id.btn_add_item);
        click(R.id.btnRight);
        assertEquals(1, editor.getVirtualVideo().getCollages().size());

        // Reopened, the screen lays the saved item on its strip; cancel drops what was added since.
        openCollage();
        ThumbNailLine strip = editor.findViewById(R.id.subline_view);
        // After reopening, the strip is filled from the saved data, and the saved item ends at
        // 10000.
        assertEquals(10000, strip.getItemRange(item(0).getId())[1]);
        add(4000);
        assertEquals(2, DataManager.getInstance().getCollageData().size());
        // btnLeft cancels and drops the item added after reopening, both from the data and from
        // the video.
        click(R.id.btnLeft);
        assertNull(editor.findViewById(R.id.subline_view));
        assertEquals(1, DataManager.getInstance().getCollageData().size());
        assertEquals(1, editor.getVirtualVideo().getCollages().size());
    }
}
