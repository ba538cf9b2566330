/*
 * Turns the typed text into a picture: white, centered, wrapped text on a 1280×720 black bitmap,
 * saved as a PNG in the app's external files folder. The text and the file path go back to the
 * caller as an ExtPicInfo with RESULT_OK. Empty input, or a failed write, shows an error on the
 * field and keeps the activity open.
 */
package com.dordavia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dordavia.model.ExtPicInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A text picture: the typed text is drawn into an image file, returned as an ExtPicInfo under
 * SelectMediaActivity.EXTRA_EXT_PIC.
 */
public class ExtPhotoActivity extends Activity {
    /**
     * Picture size in px; the text size and wrap width below are derived from these.
     */
    private static final int WIDTH = 1280, HEIGHT = 720;

    public static void start(Context context, int requestCode) {
        // The context must be an Activity; any other context fails with ClassCastException at this
        // cast.
        startForResult((Activity) context, requestCode);
    }

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ExtPhotoActivity.class), requestCode);
    }

    private EditText textEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ext_photo);
        textEdit = findViewById(R.id.etText);
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so text made only of whitespace counts as empty.
                String text = textEdit.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    textEdit.setError(getString(R.string.text_picture_empty));
                    return;
                }
                try {
                    String path = draw(text);
                    setResult(RESULT_OK, new Intent().putExtra(SelectMediaActivity.EXTRA_EXT_PIC, new ExtPicInfo(text, path)));
                    finish();
                } catch (IOException e) {
                    textEdit.setError(e.getMessage());
                }
            }
        });
    }

    private String draw(String text) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // Text is one eighth of the height, 720 / 8 = 90 px.
        paint.setTextSize(HEIGHT / 8f);
        // Lines wrap at 1280 − 80 = 1200 px, which leaves 40 px on each side with the translate
        // below.
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, WIDTH - 80)
                .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
        // Centers the block vertically; a 180 px layout starts at (720 − 180) / 2 = 270 px.
        canvas.translate(40, (HEIGHT - layout.getHeight()) / 2f);
        layout.draw(canvas);
        // Named after the current ms, so successive pictures get separate files.
        File file = new File(getExternalFilesDir(null), "text_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
