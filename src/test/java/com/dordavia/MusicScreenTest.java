/*
 * Tests the editor's music screen: adding a track at the play head, moving its ends on the strip,
 * deleting it, and its volume with confirm and back. setUp empties the music list in the shared
 * ProjectManager, writes a 6 s WAV into the Music folder and opens a visible editor. It then adds
 * one 10000 ms MP4 scene, so the timeline has a length the strip is scaled to. The tests act
 * through clicks and touch drags, then read the stored SoundInfo entries back from ProjectManager.
 */
package com.dordavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordavia.fragment.MusicManyFragment;
import com.dordavia.model.SoundInfo;
import com.vecore.Music;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MusicScreenTest {
    private EditorActivity editor;
    private File wav;

    @Before
    public void setUp() throws Exception {
        // Each test starts with an empty list in ProjectManager, so counts such as "1 tracks"
        // depend only on that test.
        ProjectManager.getInstance().setMusicInfos(new ArrayList<SoundInfo>());
        wav = wav(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "song.wav"), 6);
        // visible() lays views out with real sizes, which the drag helpers need for their
        // coordinates.
        editor = Robolectric.buildActivity(EditorActivity.class).setup().visible().get();
        // Drops the media picker request the editor makes during setup.
        shadowOf(editor).getNextStartedActivityForResult();
        File mp4 = MediaFiles.mp4(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "a.mp4"), 10000, 640, 360);
        editor.getScenes().add(EditorActivity.createScene(mp4.getPath()));
        // Lets the editor take in the scene added directly to its list.
        editor.onListChanged();
    }

    /** A WAV file of 100 bytes a second. */
    private static File wav(File file, int seconds) throws Exception {
        file.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            // For 6 seconds this is 600 data bytes, and the RIFF size written next is 36 + 600 =
            // 636.
            int size = 100 * seconds;
            out.writeBytes("RIFF");
            // DataOutputStream writes big-endian, and RIFF sizes are little-endian, hence
            // reverseBytes.
            out.writeInt(Integer.reverseBytes(36 + size));
            out.writeBytes("WAVEfmt ");
            out.write(new byte[]{16, 0, 0, 0, 1, 0, 1, 0, 100, 0, 0, 0, 100, 0, 0, 0, 1, 0, 8, 0});
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(size));
            out.write(new byte[size]);
        }
        return file;
    }

    private static void idle(int ms) {
        // With 0 ms, only tasks already due are run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void openMusic() {
        ViewGroup menu = editor.findViewById(R.id.menuRow);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (((Button) menu.getChildAt(i)).getText().toString().equals("Music")) menu.getChildAt(i).performClick();
        }
        idle(200);
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        idle(0);
    }

    private void tapTrack(int position) {
        RecyclerView list = editor.findViewById(R.id.recyclerView);
        // The list must already be laid out, or findViewHolderForAdapterPosition gives null.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(0);
    }

    /** Drags on the view from x0 to x1 at mid height. */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        // All three events share time 0, and a single MOVE jumps straight to the end point.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x1, y1, 0));
        idle(0);
    }

    /** Drags the volume bar to the value. */
    private void volume(int value) {
        View bar = editor.findViewById(R.id.vsbAudioFactor);
        // An 8 dp inset at each end; value 100 maps to the top at y = radius and 0 to the bottom
        // at height - radius. With a 200 px bar at density 1, value 80 gives y = 8 + 184 × 20 /
        // 100 = 44.8.
        float radius = 8 * bar.getResources().getDisplayMetrics().density;
        float y = radius + (bar.getHeight() - 2 * radius) * (100 - value) / 100f;
        // Down, move and up at the same point, so this acts as a tap at that height.
        drag(bar, 0, y, 0, y);
    }

    private SoundInfo saved(int index) {
        return ProjectManager.getInstance().getMusicInfos().get(index);
    }

    private String count() {
        return ((TextView) editor.findViewById(R.id.tvAdded)).getText().toString();
    }

    @Test
    public void trackAddedAtThePlayHeadGrowsWhilePlayingHasItsEndsMovedAndIsDeleted() {
        openMusic();
        // Puts the play head at 2000 ms, where the new track is expected to start.
        editor.seekTo(2000);
        click(R.id.btn_add_item);
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MusicManyFragment.REQUEST_ID_ADD_MUSIC, request.requestCode);
        MoreMusicActivity picker = Robolectric.buildActivity(MoreMusicActivity.class, request.intent).setup().get();
        ListView list = picker.findViewById(R.id.lvMusic);
        // Picks the first entry; the asserts below expect it to be song.wav.
        list.performItemClick(null, 0, 0);
        shadowOf(editor).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The track starts at the play head and its end follows playback until Done.
        idle(1000);
        click(R.id.btn_add_item);
        assertEquals(1, ProjectManager.getInstance().getMusicInfos().size());
        assertEquals(2000, saved(0).getStart());
        // One second of playback moves the end from 2000 to about 3000, within 40 ms.
        assertEquals(3000, saved(0).getEnd(), 40);
        assertEquals(wav.getPath(), saved(0).getFilePath());
        assertEquals("1 tracks", count());

        // The selected track's handles move its ends on the strip: 44 px a second after a 12 px side.
        tapTrack(0);
        View strip = editor.findViewById(R.id.subline_view);
        float density = strip.getResources().getDisplayMetrics().density;
        // Pixels per millisecond come from the thumb width over the 10000 ms scene.
        float pxPerMs = ((com.dordavia.ui.ThumbNailLine) strip).getThumbWidth() / 10000;
        // End handle x = 12 dp side + end × pxPerMs. At density 2 with 0.1 px/ms, an end of 3000
        // ms sits at 24 + 300 = 324 px.
        float end = 12 * density + saved(0).getEnd() * pxPerMs;
        // Starts 2 px right of the end handle and drags it to 5000 ms; the next drag moves the
        // start handle from 2000 to 1000 ms.
        drag(strip, end + 2, 10, 12 * density + 5000 * pxPerMs, 10);
        drag(strip, 12 * density + 2000 * pxPerMs, 10, 12 * density + 1000 * pxPerMs, 10);
        click(R.id.btn_add_item);
        assertEquals(1000, saved(0).getStart(), 30);
        assertEquals(5000, saved(0).getEnd(), 30);

        tapTrack(0);
        click(R.id.btn_del_item);
        assertTrue(ProjectManager.getInstance().getMusicInfos().isEmpty());
        assertEquals("0 tracks", count());
    }

    @Test
    public void volumeIsPerTrackConfirmKeepsTheTracksAndBackAfterAChangeAsksAndRestores() {
        SoundInfo sound = new SoundInfo();
        sound.setPath(wav.getPath());
        sound.setName("song.wav");
        sound.setStart(1000);
        sound.setEnd(4000);
        ArrayList<SoundInfo> sounds = new ArrayList<>();
        sounds.add(sound);
        ProjectManager.getInstance().setMusicInfos(sounds);
        openMusic();
        assertEquals("1 tracks", count());

        tapTrack(0);
        volume(80);
        // The first press stores the track's volume, and the second closes the screen.
        click(R.id.btnRight);
        assertEquals(80, saved(0).getMixFactor());
        click(R.id.btnRight);
        assertNull(editor.findViewById(R.id.subline_view));
        // The confirmed 80 must also reach the music set on the virtual video.
        Music music = editor.getVirtualVideo().getMusics().get(0);
        assertEquals(80, music.getMixFactor());

        openMusic();
        assertEquals("1 tracks", count());
        tapTrack(0);
        volume(20);
        // 20 is stored at once, but back after that change asks, and the positive button puts back
        // the 80 kept at the last confirm.
        click(R.id.btn_add_item);
        assertEquals(20, saved(0).getMixFactor());
        editor.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertNull(editor.findViewById(R.id.subline_view));
        assertEquals(1, ProjectManager.getInstance().getMusicInfos().size());
        assertEquals(80, saved(0).getMixFactor());
    }
}
