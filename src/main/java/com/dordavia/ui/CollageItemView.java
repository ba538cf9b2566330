/*
 * A view that draws one collage medium inside the medium's show rect, which is kept as fractions
 * of this view's size. setMedia frees the old photo and decodes a downsampled bitmap for an image.
 * onDraw draws that bitmap, or a coloured block with the file name when there is no bitmap, and
 * adds a frame while the view is selected.
 */
package com.dordavia.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.dordavia.R;
import com.vecore.models.MediaObject;
import com.vecore.models.MediaType;

import java.io.File;

/**
 * A collage item over the preview: its photo, or for a video (whose frames are not decoded) a block
 * with the file's name, in the medium's show rect; framed while selected.
 */
public class CollageItemView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MediaObject media;
    private Bitmap bitmap;

    public CollageItemView(Context context) {
        super(context);
        // The text size is 14 density-independent pixels.
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    public void setMedia(MediaObject media) {
        // The previous photo is freed before the new medium replaces it.
        release();
        this.media = media;
        if (media.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The photo is downsampled toward 512 px wide: a width of 2048 gives a sample size of
            // 4, and any width under 1024 gives 1.
            options.inSampleSize = Math.max(1, media.getWidth() / 512);
            // If decoding fails the bitmap stays null, and onDraw falls back to the block with the
            // name.
            bitmap = BitmapFactory.decodeFile(media.getMediaPath(), options);
        }
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Redraws so the frame appears or goes away.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (media == null) return;
        RectF show = media.getShowRectF();
        // Fractions become pixels; for example, left 0.25 on an 800 px wide view gives 200.
        RectF rect = new RectF(show.left * getWidth(), show.top * getHeight(), show.right * getWidth(), show.bottom * getHeight());
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, rect, null);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(getResources().getColor(R.color.collage_video));
            canvas.drawRect(rect, paint);
            paint.setColor(getResources().getColor(R.color.white));
            // The name starts 8 px inside the left edge, with its baseline on the rect's vertical
            // center.
            canvas.drawText(new File(media.getMediaPath()).getName(), rect.left + 8, rect.centerY(), paint);
        }
        if (isSelected()) {
            paint.setStyle(Paint.Style.STROKE);
            // The frame is 2 dp wide.
            paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
            paint.setColor(getResources().getColor(R.color.trim_point_color));
            canvas.drawRect(rect, paint);
        }
    }

    /** Frees the photo. */
    public void release() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
