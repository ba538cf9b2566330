/*
 * Draws up to three bitmaps as an offset stack of square cards from the lower-left corner, with
 * the first bitmap on top under a translucent overlay showing X followed by the total count.
 * setBitmaps only stores the list, so the view changes at the next draw pass; setBitmaps does not
 * invalidate.
 */
package com.dordavia.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.vecore.base.lib.utils.CoreUtils;
import com.vecore.base.lib.utils.PaintUtils;
import com.dordavia.R;

import java.util.ArrayList;

public class MultipleBitmapFrameView extends View {

    private ArrayList<Bitmap> bitmaps;

    public MultipleBitmapFrameView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);

        // Resource colors replace the field defaults, which are assigned before the constructor
        // body runs.
        backgroundColor = getResources().getColor(R.color.transparent_black);
        textColor = getResources().getColor(R.color.transparent_white);
    }

    public void setBitmaps(ArrayList<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    /**
     * Total diagonal shift, split evenly between the cards shown.
     */
    private int stackOffset = CoreUtils.dpToPixel(5);
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int backgroundColor = Color.TRANSPARENT;
    private int textColor = Color.WHITE;
    private int textSize = CoreUtils.dpToPixel(16);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (null != bitmaps && !bitmaps.isEmpty()) {
            int imageMaxShow = 3;
            int num = Math.min(imageMaxShow, bitmaps.size());
            // Card side is the smaller view dimension minus the full offset, so the deepest card
            // stays inside the view.
            int width = Math.min(getWidth(), getHeight()) - stackOffset;

            // Example: with stackOffset 15 px and 3 cards each step is 5 px, so card 2 starts at x
            // 10 and ends 10 px above the bottom.
            int singleOffset = stackOffset / num;

            // Drawing from the last shown index down to 0 leaves bitmap 0 on top.
            for (int i = num - 1; i >= 0; i--) {
                int startX = singleOffset * i;
                int endY = getHeight() - singleOffset * i;

                Rect dstRect = new Rect(startX, endY - width, startX + width
                        , endY);
                Bitmap bitmap = bitmaps.get(i);
                Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap
                        .getHeight());
                canvas.drawBitmap(bitmap, srcRect, dstRect, null);
                // The overlay and count go only on the top card; paint.reset also clears the
                // antialiasing set in the constructor.
                if (i == 0) {
                    paint.reset();
                    paint.setColor(backgroundColor);
                    canvas.drawRect(dstRect, paint);

                    // Shows the full list size, not just the three cards drawn.
                    String numText = "X" + bitmaps.size();
                    paint.setColor(textColor);
                    paint.setTextSize(textSize);

                    float textWidth = paint.measureText(numText);
                    int[] heights = PaintUtils.getHeight(paint);

                    float textX = dstRect.centerX() - textWidth / 2;
                    float textY = dstRect.centerY() - (heights[1] - heights[0] / 2);

                    canvas.drawText(numText, textX, textY, paint);
                }
            }
        }
    }


    /**
     * Empties the very list passed to setBitmaps, so the caller's list is cleared too; it does not
     * invalidate.
     */
    public void clear() {
        if (null != bitmaps) {
            bitmaps.clear();
            bitmaps = null;
        }
    }
}
