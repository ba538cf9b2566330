/*
 * Tests the first run of the editor: its media picker, what that picker lists and how the chosen
 * videos become scenes in the preview. setUp writes three MP4 headers of 4000, 2500 and 1200 ms
 * into DCIM/Camera, and the tests expect only the two longer ones to be listed. The static helpers
 * take the editor's recorded picker request, build the picker from that intent and tap grid
 * positions. Results go back to the editor through receiveResult.
 */
package com.dordavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dordavia.adapter.VideoGridAdapter;
import com.vecore.VirtualVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class EditorStartTest {
    /**
     * Public DCIM folder of the Robolectric environment, kept so tests can add files next to the
     * setUp ones.
     */
    private File dcim;

    @Before
    public void setUp() throws Exception {
        dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        MediaFiles.mp4(new File(dcim, "Camera/a.mp4"), 4000, 640, 360);
        MediaFiles.mp4(new File(dcim, "Camera/b.mp4"), 2500, 640, 360);
        // At 1200 ms this file is expected to stay out of the grid, so the tests count only a.mp4
        // and b.mp4.
        MediaFiles.mp4(new File(dcim, "Camera/short.mp4"), 1200, 640, 360);
    }

    /**
     * Checks that the recorded request targets the picker with REQUEST_MEDIA, then builds the
     * picker from that same intent so its extras reach it. Reading the request removes it from the
     * queue.
     */
    static SelectMediaActivity openPicker(Activity from) {
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(SelectMediaActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(EditorActivity.REQUEST_MEDIA, request.requestCode);
        return Robolectric.buildActivity(SelectMediaActivity.class, request.intent).setup().get();
    }

    static GridView grid(Activity picker) {
        return picker.findViewById(R.id.gridVideosSelector);
    }

    /**
     * Taps the grid positions in order. Tapping a checked video again unchecks it, as
     * albumFiltersTheGrid relies on.
     */
    static void pick(SelectMediaActivity picker, int... positions) {
        for (int position : positions) {
            grid(picker).performItemClick(null, position, position);
        }
    }

    @Test
    public void startPicksTwoVideosIntoAPlayingPreview() {
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class).setup().get();
        SelectMediaActivity picker = openPicker(editor);
        // The text picture cell, then the two videos long enough to list.
        assertEquals(3, grid(picker).getAdapter().getCount());

        pick(picker, 1, 2);
        Intent request = new Intent(editor, SelectMediaActivity.class);
        picker.findViewById(R.id.btnDone).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(editor).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        assertEquals(2, editor.getScenes().size());
        VirtualVideoView player = editor.getEditorVideo();
        // The two picked videos play back to back: 4000 + 2500 ms = 6.5 s.
        assertEquals(6.5f, player.getDuration(), 0.001f);
        assertTrue(player.isPlaying());
        // Seven seconds of looper time passes the 6.5 s end, so playback is expected to have
        // stopped.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(7));
        assertFalse(player.isPlaying());
    }

    @Test
    public void pickerListsOnlyPlayableVideos() throws Exception {
        // The .wmv file and the symlink to a file that does not exist are both expected to be left
        // out, keeping the count at 3.
        MediaFiles.mp4(new File(dcim, "Camera/c.wmv"), 4000, 640, 360);
        Files.createSymbolicLink(new File(dcim, "Camera/gone.mp4").toPath(), new File(dcim, "nothing.mp4").toPath());
        SelectMediaActivity picker = openPicker(Robolectric.buildActivity(EditorActivity.class).setup().get());
        VideoGridAdapter adapter = (VideoGridAdapter) grid(picker).getAdapter();
        assertEquals(3, adapter.getCount());
        assertTrue(adapter.getMedia(1).getPath().endsWith("a.mp4"));
        assertTrue(adapter.getMedia(2).getPath().endsWith("b.mp4"));
    }

    @Test
    public void albumFiltersTheGrid() throws Exception {
        MediaFiles.mp4(new File(dcim, "Trip/t.mp4"), 3000, 640, 360);
        SelectMediaActivity picker = openPicker(Robolectric.buildActivity(EditorActivity.class).setup().get());
        VideoGridAdapter all = (VideoGridAdapter) grid(picker).getAdapter();
        // The text picture cell plus a.mp4, b.mp4 and t.mp4.
        assertEquals(4, all.getCount());
        for (int i = 1; i < 4; i++) {
            if (all.getMedia(i).getPath().endsWith("t.mp4")) pick(picker, i);
        }

        // The popup ignores taps in the first second of uptime, which a test starts in.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        picker.findViewById(R.id.llVideoBucket).performClick();
        PopupWindow popup = null;
        // Polls up to 2 s, reading the latest popup each round, until it is showing.
        for (int i = 0; i < 100 && (popup == null || !popup.isShowing()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        }
        ListView buckets = popup.getContentView().findViewById(R.id.lvBucket);
        assertEquals(3, buckets.getAdapter().getCount());
        // The order of Camera and Trip in the bucket list is not fixed, so Trip is taken from
        // position 1 or 2.
        int trip = "Trip".equals(buckets.getAdapter().getItem(1)) ? 1 : 2;
        buckets.performItemClick(null, trip, trip);

        assertEquals(2, grid(picker).getAdapter().getCount());
        assertEquals("Trip", ((TextView) picker.findViewById(R.id.tvVideoBuckname)).getText().toString());
        // The video picked in all videos is the same pick here: not added again, unchecked by its path.
        TextView count = picker.findViewById(R.id.tvSelected);
        pick(picker, 1);
        assertEquals("1 selected", count.getText().toString());
        pick(picker, 1);
        assertEquals("0 selected", count.getText().toString());
    }

    @Test
    public void checkPastTheLimitIsReverted() {
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class).setup().get();
        // Drops the request the editor makes during setup, so openPicker reads the one started on
        // the next line.
        shadowOf(editor).getNextStartedActivityForResult();
        SelectMediaActivity.start(editor, false, 1, EditorActivity.REQUEST_MEDIA);
        SelectMediaActivity picker = openPicker(editor);
        pick(picker, 1, 2);
        VideoGridAdapter adapter = (VideoGridAdapter) grid(picker).getAdapter();
        // With a limit of one, the first tap sticks and the second is undone, leaving position 2
        // unchecked.
        assertTrue(adapter.getMedia(1).checked);
        assertFalse(adapter.getMedia(2).checked);
        assertEquals("1 selected", ((TextView) picker.findViewById(R.id.tvSelected)).getText().toString());
    }
}
