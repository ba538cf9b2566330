/*
 * Checks quick effects end to end under Robolectric. It writes a 4 s generated video and a 640x480
 * photo into a temporary folder and hands their paths to the editor as if the media picker had
 * returned them. It then opens the quick-effects panel from the menu row. After each pick it
 * compares the preview player's length with the project's own media, which must stay unchanged,
 * and it reopens the panel after another screen to check that the choice is kept.
 */
package com.dordavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vecore.VirtualVideoView;
import com.vecore.models.MediaObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class QuickEffectTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void chosenEffectPlaysInThePreviewAndLeavesTheProjectAlone() throws Exception {
        File photo = folder.newFile("p.png");
        // ImageIO writes a real PNG, so the file decodes as an image even though all its pixels
        // are black.
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "png", photo);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(MediaFiles.mp4(new File(folder.getRoot(), "v.mp4"), 4000, 640, 360).getPath());
        paths.add(photo.getPath());
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class).setup().get();
        // Delivers the picker's result straight to the editor, with the two paths in
        // SelectMediaActivity.EXTRA_MEDIA, instead of running the picker screen.
        shadowOf(editor).receiveResult(new Intent(editor, SelectMediaActivity.class), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(SelectMediaActivity.EXTRA_MEDIA, paths));

        menu(editor, "Quick effects");
        RecyclerView list = editor.findViewById(R.id.recyclerView);
        // Running the main looper lays out the list, so view holders exist for the positions
        // clicked below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8, list.getAdapter().getItemCount());
        VirtualVideoView player = editor.getEditorVideo();
        // The original, chosen on opening: the video's 4 s and the photo's 3 s.
        assertEquals(7f, player.getDuration(), 1e-4f);

        // Combine: the video keeps its 4 s, the photo gets 5.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // With the photo at 5 s, the preview lasts 4 + 5 = 9 s.
        assertEquals(9f, player.getDuration(), 1e-4f);
        assertTrue(player.isPlaying());
        // The project's photo keeps its intrinsic 3 s and a timeline end of 0, so the effect only
        // changed what the preview plays.
        MediaObject projectPhoto = editor.getScenes().get(1).getAllMedia().get(0);
        assertEquals(3f, projectPhoto.getIntrinsicDuration(), 0);
        assertEquals(0f, projectPhoto.getTimelineTo(), 0);

        // Reopened after another screen, it keeps Combine marked and in the preview.
        menu(editor, "Volume");
        menu(editor, "Quick effects");
        list = editor.findViewById(R.id.recyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9f, player.getDuration(), 1e-4f);
        // The chosen item is marked by a ColorDrawable background in the effect_checked colour.
        assertEquals(editor.getColor(R.color.effect_checked),
                ((ColorDrawable) list.findViewHolderForAdapterPosition(1).itemView.getBackground()).getColor());

        // Position 0 puts the preview back to 4 + 3 = 7 s.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(7f, player.getDuration(), 1e-4f);
    }

    /**
     * There is no break, so every child whose text equals the label is clicked, and an unknown
     * label clicks nothing; each child is cast to TextView.
     */
    private static void menu(EditorActivity editor, String label) {
        ViewGroup menu = editor.findViewById(R.id.menuRow);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (((TextView) menu.getChildAt(i)).getText().toString().equals(label)) {
                menu.getChildAt(i).performClick();
            }
        }
    }
}
