/*
 * Tests TextEditFragment, opened over an editor that holds one generated 4 s video scene. setUp
 * resets the EditState singleton and gives it two TextNodes, "one" and "two", which the screen
 * then edits. The tests pick texts, colours, stroke, shadow and font, then either confirm with
 * btnRight, which writes the changes into EditState, or back out with btnLeft, which leaves the
 * node objects and colours as they were. Other tests check that the player bar tracks the preview,
 * and that fonts listed at the SdkEntry.FONT_URL system property are downloaded from a local
 * HttpServer into files/fonts, with a failed download reported by toast.
 */
package com.dordavia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordavia.demo.zishuo.EditState;
import com.dordavia.demo.zishuo.TextEditFragment;
import com.dordavia.demo.zishuo.TextNode;
import com.dordavia.utils.ValueFormatter;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class TextEditScreenTest {
    private EditorActivity editor;
    private TextNode one, two;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        editor = Robolectric.buildActivity(EditorActivity.class).setup().get();
        File video = MediaFiles.mp4(new File(editor.getCacheDir(), "a.mp4"), 4000, 640, 360);
        editor.getScenes().add(EditorActivity.createScene(video.getPath()));
        editor.onListChanged();
        editor.pause();
        one = new TextNode(0, 1, "one");
        two = new TextNode(0, 2, "two");
        // EditState is a process-wide singleton, so each test resets it before setting its own
        // nodes.
        EditState.getInstance().reset();
        EditState.getInstance().setTextNodes(new ArrayList<>(Arrays.asList(one, two)));
    }

    @After
    public void tearDown() {
        // Clearing the property stops later tests from reading the font list of a server that has
        // been shut down.
        System.clearProperty(SdkEntry.FONT_URL);
        if (server != null) server.stop(0);
    }

    private void open() {
        editor.showScreen(new TextEditFragment());
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        idle();
    }

    /**
     * Scrolling to the position first is needed because findViewHolderForAdapterPosition returns
     * null for a row that has not been laid out.
     */
    private void clickItem(int listId, int position) {
        RecyclerView list = editor.findViewById(listId);
        list.scrollToPosition(position);
        // A list just shown or scrolled is laid out at the next frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private void pickFont(int position) {
        // No view is passed; the position is given as both position and id.
        fontGrid().performItemClick(null, position, position);
        idle();
    }

    private GridView fontGrid() {
        return editor.findViewById(R.id.gridview_font);
    }

    /**
     * Sets the progress one key step below the target, then a DPAD_RIGHT press moves it up one
     * step, so the change arrives as user input; e.g. with a step of 5 and a target of 40,
     * progress goes to 35 and the key takes it to 40.
     */
    static void drag(SeekBar bar, int progress) {
        bar.setProgress(progress - bar.getKeyProgressIncrement());
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls up to 500 times, 10 ms apart, running main-looper tasks each time (about 5 s),
        // then asserts, so a timeout fails the test.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.call());
    }

    private int playDrawable() {
        // Returns the drawable resource the play button's background was created from, which shows
        // whether play or pause is on.
        return shadowOf(editor.findViewById(R.id.btn_play).getBackground()).getCreatedFromResId();
    }

    private TextNode state(int i) {
        return EditState.getInstance().getTextNodes().get(i);
    }

    private Typeface rowFont(int position) {
        // Reads the typeface used by the text list's row at the given position.
        return ((TextView) ((RecyclerView) editor.findViewById(R.id.rv_text))
                .findViewHolderForAdapterPosition(position).itemView).getTypeface();
    }

    @Test
    public void editsApplyToTheSelectedTextsAndConfirmWritesThem() throws Exception {
        File mine = new File(editor.getFilesDir(), "fonts/mine.ttf");
        mine.getParentFile().mkdirs();
        // The file only has to exist under files/fonts to be listed; its single byte is not a real
        // font.
        Files.write(mine.toPath(), new byte[]{1});
        open();

        // Selected texts take the colour; the others keep theirs.
        clickItem(R.id.rv_text, 1);
        // Selecting a row brings up btn_choose_all.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.btn_choose_all).getVisibility());
        // Colour item 2 goes only to the selected node two, which ends up "#f44336", and cancel
        // then clears the selection.
        clickItem(R.id.rv_color, 2);
        click(R.id.btn_choose_cancel);

        // With none selected, stroke, shadow and font go to every text.
        click(R.id.rb_strok);
        // Stroke opens at 0%; dragging to 40 gives a border width of 0.4, and colour item 5 gives
        // the stroke "#2196f3".
        assertEquals("0%", ((TextView) editor.findViewById(R.id.tv_value)).getText().toString());
        drag(editor.findViewById(R.id.sb_alpha_thickness), 40);
        clickItem(R.id.rv_color, 5);
        click(R.id.rb_shadow);
        // A shadow of 0 opens at 100%.
        assertEquals("100%", ((TextView) editor.findViewById(R.id.tv_value)).getText().toString());
        // The shadow value is a percentage, so 30 becomes an alpha of 0.3.
        drag(editor.findViewById(R.id.sb_alpha_thickness), 30);
        click(R.id.rb_font);
        // No font list is set: the default and the font on the device.
        assertEquals(2, fontGrid().getCount());
        pickFont(1);
        // EditState still shows node two as white, because edits reach it only on btnRight.
        assertEquals("#ffffff", state(1).getColor());

        click(R.id.btnRight);
        // Confirming closes the screen, so the text list is gone.
        assertNull(editor.findViewById(R.id.rv_text));
        for (int i = 0; i < 2; i++) {
            assertEquals(0.4f, state(i).getBorderWidth(), 0.001f);
            assertEquals("#2196f3", state(i).getStrokeColor());
            assertEquals(0.3f, state(i).getShadowAlpha(), 0.001f);
            assertEquals(mine.getPath(), state(i).getFont());
        }
        assertEquals("#ffffff", state(0).getColor());
        assertEquals("#f44336", state(1).getColor());
    }

    @Test
    public void backLeavesTheSubModeFirstThenClosesWithoutWriting() {
        open();
        // These steps select, recolour, choose all, recolour and cancel, and end in the stroke
        // sub-mode, so that the first back press only closes the seekbar.
        clickItem(R.id.rv_text, 0);
        clickItem(R.id.rv_color, 2);
        click(R.id.btn_choose_all);
        clickItem(R.id.rv_color, 3);
        click(R.id.btn_choose_cancel);
        click(R.id.rb_strok);
        click(R.id.btnLeft);
        assertEquals(View.GONE, editor.findViewById(R.id.ll_seekbar).getVisibility());
        click(R.id.btnLeft);
        // The second back press closes the screen without writing anything: the same node objects
        // remain, both still white.
        assertNull(editor.findViewById(R.id.rv_text));
        assertSame(one, state(0));
        assertEquals("#ffffff", one.getColor());
        assertEquals("#ffffff", two.getColor());
    }

    @Test
    public void playerBarFollowsThePreview() {
        open();
        SeekBar bar = editor.findViewById(R.id.sb_editor);
        TextView time = editor.findViewById(R.id.tv_time);
        // The bar's max is the video length in ms, and the label shows position/length.
        assertEquals(4000, bar.getMax());
        assertEquals("0:00:00.0/0:00:04.0", time.getText().toString());

        click(R.id.btn_play);
        assertTrue(editor.isPlaying());
        assertEquals(R.drawable.btn_edit_pause, playDrawable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // After 1 s of looper time the bar is within 80 ms of 1000.
        assertEquals(1000, bar.getProgress(), 80);
        assertEquals(ValueFormatter.format(bar.getProgress(), true, true) + "/0:00:04.0", time.getText().toString());

        // Four more seconds run past the 4 s end, so playback stops and the play icon returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(editor.isPlaying());
        assertEquals(R.drawable.btn_edit_play, playDrawable());
        drag(bar, 2000);
        // Dragging the bar seeks the editor to the same millisecond.
        assertEquals(2000, editor.getCurrentPosition());
        assertEquals("0:00:02.0/0:00:04.0", time.getText().toString());
    }

    @Test
    public void aListedFontDownloadsAndIsSelectableAndAFailedOneIsReported() throws Exception {
        final byte[] ttf;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("fonts/AndroidClock.ttf")) {
            ttf = in.readAllBytes();
        }
        // Port 0 lets the system choose a free port, which is read back when the URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only clock.ttf is given a context, so the server answers a request for gone.ttf with
        // 404.
        serve("/fonts.json", ("{\"ttf\": [{\"name\": \"Clock\", \"url\": \"clock.ttf\"},"
                + " {\"name\": \"Gone\", \"url\": \"gone.ttf\"}]}").getBytes("UTF-8"));
        serve("/clock.ttf", ttf);
        server.start();
        System.setProperty(SdkEntry.FONT_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/fonts.json");
        open();
        click(R.id.rb_font);
        // The grid lists the default font plus the two listed ones.
        waitFor(() -> fontGrid().getCount() == 3);

        final File clock = new File(editor.getFilesDir(), "fonts/clock.ttf");
        pickFont(1);
        // The download runs asynchronously: the relative url is fetched from the list's server and
        // saved as fonts/clock.ttf, and row 0 changes its typeface once the font has loaded.
        waitFor(() -> clock.exists() && rowFont(0) != Typeface.DEFAULT);
        assertArrayEquals(ttf, Files.readAllBytes(clock.toPath()));
        // Position 0 gives back Typeface.DEFAULT, and position 1 reuses the downloaded file.
        pickFont(0);
        assertSame(Typeface.DEFAULT, rowFont(0));
        pickFont(1);
        assertNotEquals(Typeface.DEFAULT, rowFont(0));

        pickFont(2);
        // The failed download of "Gone" shows the download_failed toast, and the choice stays on
        // the clock font.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(editor.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        click(R.id.btnRight);
        // Confirming writes the clock file's path into node two.
        assertEquals(clock.getPath(), state(1).getFont());
    }

    /**
     * Every request to the path gets status 200 with a fixed length equal to the body size, then
     * the body; close ends the exchange.
     */
    private void serve(String path, byte[] body) {
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }
}
