/*
 * Tests the editor's scenes screen. setUp builds a visible editor and drops any activity request
 * it started. It then adds two generated 3 s videos from the public DCIM folder as scenes, lets
 * the first second of looper time pass and opens "Scenes" from the menu row. The tests act on the
 * grid's cells: removing a scene through a confirm dialog, with a refusal when only one is left;
 * showing a lock mark driven by the tag on a scene's media; and inserting a photo from the picker
 * screen and a text picture from ExtPhotoActivity after the selected scene.
 */
package com.dordavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordavia.adapter.SceneAdapter;
import com.dordavia.model.VideoOb;
import com.vecore.models.MediaType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ScenesScreenTest {
    private EditorActivity editor;
    private File dcim;

    @Before
    public void setUp() throws Exception {
        dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        editor = Robolectric.buildActivity(EditorActivity.class).setup().visible().get();
        // Taking the pending request here means each later getNextStartedActivityForResult call
        // sees only the request made by the test itself.
        shadowOf(editor).getNextStartedActivityForResult();
        for (String name : new String[]{"a.mp4", "b.mp4"}) {
            editor.getScenes().add(EditorActivity.createScene(MediaFiles.mp4(new File(dcim, name), 3000, 640, 360).getPath()));
        }
        // The scene list was changed directly, so the editor is told about it; the later checks on
        // preview length rely on that.
        editor.onListChanged();
        // Taps within the first second of uptime, where a test starts, are ignored by the grid.
        idle(Duration.ofSeconds(1));
        ViewGroup menu = editor.findViewById(R.id.menuRow);
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Every child of the menu row is cast to Button, and each child labelled "Scenes" is
            // clicked.
            if (((Button) menu.getChildAt(i)).getText().toString().equals("Scenes")) menu.getChildAt(i).performClick();
        }
        // Running due tasks lets the grid lay out its cells before the tests read them with
        // getChildAt.
        idle(Duration.ZERO);
    }

    /**
     * idleFor moves the main looper's clock forward by the duration and runs every task due by
     * then; Duration.ZERO only runs what is already due.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private GridView grid() {
        return editor.findViewById(R.id.gridVideosDstArray);
    }

    /**
     * cell is a child index of the grid, not an adapter position; idling first makes sure the
     * children have been laid out.
     */
    private void tapRemove(int cell) {
        idle(Duration.ZERO);
        grid().getChildAt(cell).findViewById(R.id.ivRemove).performClick();
    }

    @Test
    public void removingAsksFirstAndKeepsOneScene() {
        tapRemove(1);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog is open but nothing has been removed yet.
        assertEquals(2, editor.getScenes().size());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(Duration.ZERO);
        assertEquals(1, editor.getScenes().size());
        // One scene of 3 s is left, and the preview length follows it.
        assertEquals(3f, editor.getEditorVideo().getDuration(), 0.001f);

        // With a single scene left, the tap removes nothing and shows the toast instead.
        tapRemove(0);
        assertEquals(1, editor.getScenes().size());
        assertEquals("At least one video must stay", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lockedSceneShowsItsMark() {
        ((VideoOb) editor.getScenes().get(1).getAllMedia().get(0).getTag()).lockFlag = 1;
        ((SceneAdapter) grid().getAdapter()).notifyDataSetChanged();
        idle(Duration.ZERO);
        assertEquals(View.GONE, grid().getChildAt(0).findViewById(R.id.ivLock).getVisibility());
        assertEquals(View.VISIBLE, grid().getChildAt(1).findViewById(R.id.ivLock).getVisibility());
    }

    @Test
    public void photoAndTextPictureBecomeScenesAfterTheSelectedOne() throws Exception {
        // Two 40x30 PNGs in DCIM/Pics give the picker exactly two photos to list.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        new File(dcim, "Pics").mkdirs();
        ImageIO.write(image, "png", new File(dcim, "Pics/p1.png"));
        ImageIO.write(image, "png", new File(dcim, "Pics/p2.png"));
        // Selecting scene 0 makes the new scenes go in right after it.
        grid().performItemClick(grid().getChildAt(0), 0, 0);

        editor.findViewById(R.id.tvAddImage).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(EditorActivity.REQUEST_MEDIA, request.requestCode);
        // The picker is built from the editor's own request intent, so it runs with the extras the
        // editor asked for.
        SelectMediaActivity picker = Robolectric.buildActivity(SelectMediaActivity.class, request.intent).setup().visible().get();
        RecyclerView photos = picker.findViewById(R.id.recyclerView);
        // Waiting only helps if the photos are loaded off the main thread: the loop tries up to
        // 100 times, 20 ms apart, running posted tasks, and stops at the first item.
        for (int i = 0; i < 100 && photos.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            idle(Duration.ZERO);
        }
        assertEquals(2, photos.getAdapter().getItemCount());
        idle(Duration.ZERO);
        // Picks the second photo, then passes the picker's result code and intent back as if the
        // picker had finished.
        photos.getChildAt(1).performClick();
        shadowOf(editor).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle(Duration.ZERO);

        editor.findViewById(R.id.tvAddText).performClick();
        request = shadowOf(editor).getNextStartedActivityForResult();
        // Typing "Hello" and pressing btnDone sets the text screen's result, which is then fed
        // back the same way.
        ExtPhotoActivity text = Robolectric.buildActivity(ExtPhotoActivity.class, request.intent).setup().get();
        ((EditText) text.findViewById(R.id.etText)).setText("Hello");
        text.findViewById(R.id.btnDone).performClick();
        shadowOf(editor).receiveResult(request.intent, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        idle(Duration.ZERO);

        // The order becomes: video a, the photo, the text picture (an image with amKind 1), then
        // video b.
        assertEquals(4, editor.getScenes().size());
        assertTrue(editor.getScenes().get(1).getAllMedia().get(0).getMediaPath().endsWith(".png"));
        assertEquals(MediaType.MEDIA_IMAGE_TYPE, editor.getScenes().get(2).getAllMedia().get(0).getMediaType());
        assertEquals(1, ((VideoOb) editor.getScenes().get(2).getAllMedia().get(0).getTag()).amKind);
        SceneAdapter adapter = (SceneAdapter) grid().getAdapter();
        // The adapter hands out the editor's own scene objects, not copies.
        for (int i = 0; i < 4; i++) {
            assertSame(editor.getScenes().get(i), adapter.getScene(i));
        }
        // Two 3 s videos plus two image scenes of 3 s each give 12 s.
        assertEquals(6f + 2 * 3f, editor.getEditorVideo().getDuration(), 0.001f);
    }
}
