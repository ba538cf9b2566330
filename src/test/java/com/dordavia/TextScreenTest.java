/*
 * Tests the editor's Text panel with Robolectric's native graphics, so the preview player can be
 * drawn into a bitmap and its pixels inspected. setUp starts native graphics, resets EditState,
 * builds a visible editor, takes any pending activity request and opens "Text" from the menu row.
 * Tests set TextNodes or use an inscription, change style, font and stroke, and judge the result
 * by counting preview pixels near a colour or by the area they cover. Another test checks which
 * screen each function button opens. menu("Text") is clicked again wherever another screen has
 * replaced the panel.
 */
package com.dordavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dordavia.demo.zishuo.EditState;
import com.dordavia.demo.zishuo.InscriptionFragment;
import com.dordavia.demo.zishuo.TextEditFragment;
import com.dordavia.demo.zishuo.TextNode;
import com.dordavia.fragment.MusicManyFragment;
import com.dordavia.sticker.StickerFragment;
import com.vecore.VirtualVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextScreenTest {
    private EditorActivity editor;

    @Before
    public void setUp() throws Exception {
        MediaFiles.startNativeGraphics();
        EditState.getInstance().reset();
        editor = Robolectric.buildActivity(EditorActivity.class).setup().visible().get();
        shadowOf(editor).getNextStartedActivityForResult();
        menu("Text");
    }

    /**
     * Each child of the row is cast to TextView, and the looper is idled so the screen is in place
     * before the caller uses it.
     */
    private void menu(String label) {
        ViewGroup row = editor.findViewById(R.id.menuRow);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (((TextView) row.getChildAt(i)).getText().toString().equals(label)) row.getChildAt(i).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment screen() {
        return editor.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private Bitmap frame() {
        VirtualVideoView player = editor.getEditorVideo();
        // Bitmap.createBitmap throws for a zero width or height, so the player must already be
        // laid out, which the visible editor provides.
        Bitmap bitmap = Bitmap.createBitmap(player.getWidth(), player.getHeight(), Bitmap.Config.ARGB_8888);
        player.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static boolean near(int p, int color) {
        // Alpha is ignored and the three channel differences are summed; e.g. (200, 200, 200) is
        // 165 from white and counts, while pure yellow is 255 from white and does not.
        return Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color))
                + Math.abs(Color.blue(p) - Color.blue(color)) < 250;
    }

    /** How many pixels of the preview come near the colour. */
    private int pixels(int color) {
        Bitmap bitmap = frame();
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (near(bitmap.getPixel(x, y), color)) count++;
            }
        }
        return count;
    }

    /** Where the preview's pixels near the colour lie. */
    private Rect bounds(int color) {
        Bitmap bitmap = frame();
        // Every pixel is tested; when none comes near the colour, the rect stays empty.
        Rect bounds = new Rect();
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (near(bitmap.getPixel(x, y), color)) bounds.union(x, y);
            }
        }
        return bounds;
    }

    private void addVideo() throws Exception {
        // A 10 s video gives the text room to start and be sought into; the editor is paused so
        // frames come from the positions set by seekTo.
        File video = MediaFiles.mp4(new File(editor.getCacheDir(), "a.mp4"), 10000, 640, 360);
        editor.getScenes().add(EditorActivity.createScene(video.getPath()));
        editor.onListChanged();
        editor.pause();
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        // The extra 20 ms of looper time also runs tasks posted with a short delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    @Test
    public void stylePickReachesThePreview() {
        // The node runs 0 to 10 and the preview is drawn straight away, with no video scene.
        EditState.getInstance().setTextNodes(new ArrayList<>(Arrays.asList(new TextNode(0, 10, "HELLO"))));
        // The default rotate style draws the node in its own colour, white.
        assertTrue(pixels(Color.WHITE) > 5);
        assertEquals(0, pixels(Color.YELLOW));

        RecyclerView styles = editor.findViewById(R.id.rv_style);
        // The third style draws the text in yellow, and EditState records position 2.
        styles.getChildAt(2).performClick();
        assertTrue(pixels(Color.YELLOW) > 5);
        assertEquals(2, EditState.getInstance().getPosition());
    }

    @Test
    public void rotateTurnsTheWordsOnTheirSideAfterTheyStart() throws Exception {
        addVideo();
        // The first inscription's btnUse fills the text nodes, then the Text panel is reopened and
        // the rotate style is picked.
        click(R.id.rb_word);
        ((RecyclerView) editor.findViewById(R.id.rv_inscription)).getChildAt(0).findViewById(R.id.btnUse).performClick();
        menu("Text");
        click(R.id.rb_rotate_text);
        // Node starts are in seconds, so they are scaled to ms; e.g. a start of 2.5 s seeks to
        // 2550 ms and then to 3500 ms.
        int start = (int) (EditState.getInstance().getTextNodes().get(0).getStart() * 1000);
        editor.seekTo(start + 50);
        Rect early = bounds(Color.WHITE);
        editor.seekTo(start + 1000);
        Rect late = bounds(Color.WHITE);
        assertTrue(early.width() > early.height());
        assertTrue(late.height() > late.width());
    }

    @Test
    public void fontAndStrokeFromTheTextPanelReachThePreview() throws Exception {
        // The real clock font copied into files/fonts becomes item 1 of the font grid.
        File font = new File(editor.getFilesDir(), "fonts/clock.ttf");
        font.getParentFile().mkdirs();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("fonts/AndroidClock.ttf")) {
            Files.copy(in, font.toPath());
        }
        // The clock font has digits.
        EditState.getInstance().setTextNodes(new ArrayList<>(Arrays.asList(new TextNode(0, 10, "10:30"))));
        Bitmap before = frame();
        click(R.id.rb_style);
        click(R.id.rb_font);
        ((GridView) editor.findViewById(R.id.gridview_font)).performItemClick(null, 1, 1);
        click(R.id.btnRight);
        // The count of red pixels before any stroke is the baseline.
        int red = pixels(0xfff44336);
        menu("Text");
        // The new font changes the drawn frame.
        assertFalse(before.sameAs(frame()));

        click(R.id.rb_style);
        click(R.id.rb_strok);
        // The stroke is set to full thickness; rv_color item 2 is "#f44336", the same colour that
        // item gave as a text colour in TextEditScreenTest.
        TextEditScreenTest.drag(editor.findViewById(R.id.sb_alpha_thickness), 100);
        ((RecyclerView) editor.findViewById(R.id.rv_color)).getChildAt(2).performClick();
        click(R.id.btnRight);
        // A thick red stroke must add more than 100 red pixels.
        assertTrue(pixels(0xfff44336) > red + 100);
    }

    @Test
    public void inscriptionPickFillsTheStringsAndTheText() {
        editor.findViewById(R.id.rb_word).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen() instanceof InscriptionFragment);
        RecyclerView list = editor.findViewById(R.id.rv_inscription);
        // Two inscriptions are listed.
        assertEquals(2, list.getAdapter().getItemCount());

        list.getChildAt(0).findViewById(R.id.btnUse).performClick();
        assertEquals(Arrays.asList("Sleeping in spring", "I miss the dawn", "birds sing everywhere"),
                EditState.getInstance().getStrings());
        ArrayList<TextNode> nodes = EditState.getInstance().getTextNodes();
        assertEquals(3, nodes.size());
        assertEquals("I miss the dawn", nodes.get(1).getText());
        // Consecutive nodes meet: each one starts where the one before it ends.
        assertEquals(nodes.get(0).getEnd(), nodes.get(1).getStart(), 0);
    }

    @Test
    public void functionButtonsOpenTheirScreens() {
        // The background button starts the media picker for a result, limited to photos by
        // EXTRA_PHOTOS.
        editor.findViewById(R.id.rb_background).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertTrue(request.intent.getBooleanExtra(SelectMediaActivity.EXTRA_PHOTOS, false));
        assertEquals(EditorActivity.REQUEST_MEDIA, request.requestCode);

        // Music and sound effects both open MusicManyFragment; the panel is reopened before each
        // button because the previous screen replaced it.
        for (int button : new int[]{R.id.rb_music, R.id.rb_sound_effect}) {
            menu("Text");
            editor.findViewById(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screen() instanceof MusicManyFragment);
        }
        menu("Text");
        editor.findViewById(R.id.rb_style).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen() instanceof TextEditFragment);
        menu("Text");
        editor.findViewById(R.id.rb_sticker).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen() instanceof StickerFragment);
        menu("Text");
        editor.findViewById(R.id.rb_word).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen() instanceof InscriptionFragment);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rv_inscription).getVisibility());
    }
}
