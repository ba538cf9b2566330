/*
 * Drives the whole editor the way a user would, in one test, and leaves a trail of numbered
 * screenshots and screen texts. Robolectric records child activities instead of launching them, so
 * each picker is built from the editor's recorded intent and its result is handed back with
 * receiveResult. Screens that load in the background are polled with short sleeps and main-looper
 * idles until their lists fill. The step field is shared by every show call, so the PNG names and
 * the printed headers follow the order of the steps.
 */
package com.dordavia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The start: plays the device's part. Copies the files of the folder given with -Dmedia=DIR into the
 * device's DCIM folder, starts EditorActivity, picks every video the picker lists, and for each step
 * saves a screenshot under target/ and prints the screen's texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class DeviceStart {
    /**
     * Counts screenshots; it is incremented before use, so the first file is start-1-picker.png.
     */
    private int step;

    @Test
    public void start() throws Exception {
        // Runs before any picker exists, so the first bitmap file round trip happens on the main
        // thread and not on a thumbnail loader.
        MediaFiles.startNativeGraphics();
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        // With no -Dmedia the current folder is copied; listFiles gives null for a path that is
        // not a folder, which the next line turns into an empty loop.
        File[] media = new File(System.getProperty("media", ".")).listFiles();
        for (File file : media == null ? new File[0] : media) {
            if (file.isFile()) {
                // The match ignores case, so Song.MP3 goes to Music and clip.mp4 or photo.jpg to
                // DCIM; subfolders are skipped by isFile.
                File to = file.getName().matches("(?i).*\\.(wav|m4a|mp3)") ? music : dcim;
                to.mkdirs();
                // REPLACE_EXISTING overwrites a file of the same name instead of throwing
                // FileAlreadyExistsException.
                Files.copy(file.toPath(), new File(to, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        Activity editor = Robolectric.buildActivity(EditorActivity.class).setup().visible().get();
        // The editor opens the media picker by itself during setup; this reads that recorded
        // request so the picker gets the same intent.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(SelectMediaActivity.class, request.intent).setup().visible().get();
        show("picker", picker);

        GridView grid = picker.findViewById(R.id.gridVideosSelector);
        // Position 0 is skipped: the picker's first cell is the text picture cell, not a video, as
        // EditorStartTest's count shows.
        for (int i = 1; i < grid.getAdapter().getCount(); i++) {
            grid.performItemClick(null, i, i);
        }
        picker.findViewById(R.id.btnDone).performClick();
        // The picker is never really finished into the editor, so its result code and intent are
        // passed by hand.
        shadowOf(editor).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // One second of looper time lets the preview load and start before the shot.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        show("editor", editor);

        menu(editor, "Scenes");
        show("scenes", editor);
        editor.findViewById(R.id.tvAddImage).performClick();
        request = shadowOf(editor).getNextStartedActivityForResult();
        picker = Robolectric.buildActivity(SelectMediaActivity.class, request.intent).setup().visible().get();
        androidx.recyclerview.widget.RecyclerView photos = picker.findViewById(R.id.recyclerView);
        // Waits at most 100 × 20 ms = 2 s. The sleep gives the loader thread time, and idle runs
        // what it posted to the main thread.
        for (int i = 0; i < 100 && photos.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        show("photos", picker);
        // Without pictures in DCIM the list stays empty, and the photo step is left out.
        if (photos.getChildCount() > 0) {
            photos.getChildAt(0).performClick();
            shadowOf(editor).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            show("scenes after a photo", editor);
        }
        editor.findViewById(R.id.tvAddText).performClick();
        request = shadowOf(editor).getNextStartedActivityForResult();
        Activity text = Robolectric.buildActivity(ExtPhotoActivity.class, request.intent).setup().visible().get();
        ((TextView) text.findViewById(R.id.etText)).setText("Hello");
        show("text picture", text);
        text.findViewById(R.id.btnDone).performClick();
        shadowOf(editor).receiveResult(request.intent, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        show("scenes after a text picture", editor);
        GridView scenes = editor.findViewById(R.id.gridVideosDstArray);
        // Taps the remove icon on the first scene cell, which asks for confirmation in a dialog.
        scenes.getChildAt(0).findViewById(R.id.ivRemove).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        // The dialog has its own window, so its decor view is drawn instead of the editor's.
        show("remove asked", dialog.getWindow().getDecorView());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        show("scenes after removing the first", editor);

        menu(editor, "Music");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        show("music", editor);
        editor.findViewById(R.id.btn_add_item).performClick();
        request = shadowOf(editor).getNextStartedActivityForResult();
        Activity songs = Robolectric.buildActivity(MoreMusicActivity.class, request.intent).setup().visible().get();
        show("music picker", songs);
        android.widget.ListView list = songs.findViewById(R.id.lvMusic);
        // With no audio in the Music folder the list is empty, and the track steps are skipped.
        if (list.getCount() > 0) {
            list.performItemClick(null, 0, 0);
            shadowOf(editor).receiveResult(request.intent, shadowOf(songs).getResultCode(), shadowOf(songs).getResultIntent());
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            // A second press of the add button ends the track that grows while playing, as
            // MusicScreenTest shows.
            editor.findViewById(R.id.btn_add_item).performClick();
            show("music with a track", editor);
        }
        editor.findViewById(R.id.btnRight).performClick();

        menu(editor, "Collage");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        show("collage", editor);
        editor.findViewById(R.id.btn_add_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Searching inside panelContent finds the collage panel's list, not another view with the
        // same recyclerView id.
        androidx.recyclerview.widget.RecyclerView panel = editor.findViewById(R.id.panelContent).findViewById(R.id.recyclerView);
        // Same 2 s poll as for the photos: the collage media load off the main thread.
        for (int i = 0; i < 100 && panel.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        show("collage media", editor);
        if (panel.getChildCount() > 0) {
            panel.getChildAt(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            show("collage item over the preview", editor);
            editor.findViewById(R.id.btn_add_item).performClick();
            show("collage with an item", editor);
        }
        editor.findViewById(R.id.btnRight).performClick();
        menu(editor, "Text");
        show("text", editor);
        editor.findViewById(R.id.rb_word).performClick();
        show("words", editor);
        androidx.recyclerview.widget.RecyclerView words = editor.findViewById(R.id.rv_inscription);
        // Uses the first word template in the list.
        words.getChildAt(0).findViewById(R.id.btnUse).performClick();
        show("editor with the words", editor);
    }

    /**
     * Clicks every child of menuRow whose text equals the label. Each child must be a TextView or
     * the cast throws.
     */
    private void menu(Activity editor, String label) {
        ViewGroup row = editor.findViewById(R.id.menuRow);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (((TextView) row.getChildAt(i)).getText().toString().equals(label)) row.getChildAt(i).performClick();
        }
    }

    private void show(String name, Activity activity) throws Exception {
        show(name, activity.getWindow().getDecorView());
    }

    /**
     * Idles first so pending layout and posted work are drawn. The root must have a non-zero size
     * or createBitmap throws, and target must exist or the stream cannot open.
     */
    private void show(String name, View root) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File shot = new File("target", "start-" + (++step) + "-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== step " + step + ": " + name + " (" + shot + ")");
        printTexts(root);
    }

    /**
     * Walks the tree depth first and skips hidden or gone subtrees whole. Each non-empty TextView,
     * EditText included, is printed indented by two spaces.
     */
    private void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
