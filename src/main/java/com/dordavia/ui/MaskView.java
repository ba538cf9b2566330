/*
 * Masks a base bitmap: the base is drawn into an offscreen layer, the mask is drawn over it with
 * DST_IN so base pixels keep only as much alpha as the mask pixels above them, and restoring the
 * layer blends the result onto the view. Nothing is drawn until setBitmaps has supplied both
 * bitmaps.
 */
package com.dordavia.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class MaskView extends View {

    private Bitmap baseBitmap = null, maskBitmap = null;

    public MaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmaps(Bitmap base, Bitmap mask) {
        baseBitmap = base;
        maskBitmap = mask;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (null != maskBitmap && null != baseBitmap) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            // The separate layer keeps DST_IN from also cutting away what the canvas already
            // holds.
            int saveLayer = canvas.saveLayer(0, 0, getWidth(), getHeight(), paint, Canvas.ALL_SAVE_FLAG);

            canvas.drawBitmap(baseBitmap, 0, 0, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            Rect src = new Rect(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());
            // The mask is stretched into a rectangle shifted 50 px right and down; with a 400x300
            // base it covers (50,50) to (450,250).
            int offset = 50;
            Rect dst = new Rect(offset, offset, baseBitmap.getWidth() + offset, baseBitmap.getHeight() - offset);

            canvas.drawBitmap(maskBitmap, src, dst, paint);

            //裁剪图层
            canvas.restoreToCount(saveLayer);
        }
    }

}
