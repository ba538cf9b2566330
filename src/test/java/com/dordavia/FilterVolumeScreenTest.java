/*
 * Tests the editor's filter and volume screens against the preview player. Each screen is opened
 * by matching a menu button's text with a string resource. Seek bars are moved with a real key
 * press, so the app sees a user change. Then the player's filter config or mix factor is checked,
 * along with what sure and cancel keep or put back. The helpers idle the main looper after each
 * click so posted UI work runs before the asserts.
 */
package com.dordavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vecore.VirtualVideoView;
import com.vecore.models.VisualFilterConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FilterVolumeScreenTest {
    /**
     * Built fresh for each test in setUp, with player taken from it.
     */
    private EditorActivity editor;
    private VirtualVideoView player;

    @Before
    public void setUp() {
        editor = Robolectric.buildActivity(EditorActivity.class).setup().get();
        player = editor.getEditorVideo();
    }

    /**
     * Compares with the resource string, not a literal, and casts each menu child to Button.
     */
    private void open(int labelId) {
        ViewGroup menu = editor.findViewById(R.id.menuRow);
        for (int i = 0; i < menu.getChildCount(); i++) {
            Button button = (Button) menu.getChildAt(i);
            if (button.getText().toString().equals(editor.getString(labelId))) {
                button.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pickFilter(int position) {
        // Idles first so the list is laid out; findViewHolderForAdapterPosition gives null for a
        // position that has no view yet.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = editor.findViewById(R.id.recyclerViewFilter);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** A user's step on the bar that ends at progress. */
    private static void drag(SeekBar bar, int progress) {
        // Sets progress one key step short of the target, and the DPAD_RIGHT press moves it the
        // last step, so the change reaches the listener as a user change. For example, with an
        // increment of 5 the bar goes to 35 and the key makes it 40.
        bar.setProgress(progress - bar.getKeyProgressIncrement());
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
    }

    private SeekBar strengthBar() {
        return editor.findViewById(R.id.sbarStrength);
    }

    private String strengthText() {
        return ((TextView) editor.findViewById(R.id.tvFilterValue)).getText().toString();
    }

    @Test
    public void pickedFilterReachesThePreviewAndTheStrengthFollowsTheBar() {
        open(R.string.filter);
        // Before any filter is picked, the strength bar is locked.
        assertFalse(strengthBar().isEnabled());
        pickFilter(2);
        assertEquals(2, player.getFilterConfig().getId());
        assertTrue(strengthBar().isEnabled());

        drag(strengthBar(), 40);
        // Progress 40 of 100 becomes a strength of 0.4.
        assertEquals(0.4f, player.getFilterConfig().getDefaultValue(), 0.001f);
        assertEquals("40%", strengthText());

        // The original entry takes the filter off and locks the bar.
        pickFilter(0);
        assertEquals(0, player.getFilterConfig().getId());
        assertFalse(strengthBar().isEnabled());
    }

    @Test
    public void confirmIsStoredAndShownAgainAndCancelRestoresIt() {
        open(R.string.filter);
        pickFilter(1);
        // 0.53 times 100 is a hair under 53.
        drag(strengthBar(), 53);
        click(R.id.ivSure);
        // A missing bar means the filter screen has closed.
        assertNull(editor.findViewById(R.id.sbarStrength));

        open(R.string.filter);
        // Reopening must show 53, not the 52 that truncating 0.53 × 100 would give.
        assertEquals(53, strengthBar().getProgress());
        assertEquals("53%", strengthText());
        assertTrue(strengthBar().isEnabled());

        // Changes on the reopened screen reach the preview until cancel puts back the stored pick.
        drag(strengthBar(), 80);
        assertEquals(0.8f, player.getFilterConfig().getDefaultValue(), 0.001f);
        pickFilter(3);
        assertEquals(3, player.getFilterConfig().getId());
        click(R.id.ivCancel);
        VisualFilterConfig shown = player.getFilterConfig();
        assertEquals(1, shown.getId());
        // Cancel puts back both the stored filter id and its strength, dropping the 0.8 and filter
        // 3 seen before it.
        assertEquals(0.53f, shown.getDefaultValue(), 0.001f);

        open(R.string.filter);
        assertEquals(53, strengthBar().getProgress());
    }

    @Test
    public void volumeAppliesWhileDraggingAndCancelAsksAndRestores() {
        open(R.string.volume);
        SeekBar bar = editor.findViewById(R.id.sbFactor);
        // Volume opens at 100, the unchanged level.
        assertEquals(100, bar.getProgress());
        drag(bar, 250);
        // The factor reaches the player while dragging, before any confirm.
        assertEquals(250, player.getOriginalMixFactor());

        click(R.id.ivCancel);
        // Cancel after a change asks first; the positive button resets both the player and the
        // volume controller to 100.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, player.getOriginalMixFactor());
        assertEquals(100, editor.getVolumeController().getFactor());
        assertNull(editor.findViewById(R.id.sbFactor));
    }

    @Test
    public void volumeSureKeepsTheFactorAndCancelWithoutChangeClosesAtOnce() {
        open(R.string.volume);
        drag(editor.findViewById(R.id.sbFactor), 300);
        click(R.id.ivSure);
        assertNull(editor.findViewById(R.id.sbFactor));

        open(R.string.volume);
        assertEquals(300, ((SeekBar) editor.findViewById(R.id.sbFactor)).getProgress());
        click(R.id.ivCancel);
        // Cancel with no change closes the screen without showing any dialog.
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertNull(editor.findViewById(R.id.sbFactor));
        // The 300 confirmed earlier stays on the player after that cancel.
        assertEquals(300, player.getOriginalMixFactor());
    }
}
