/*
 * A vertical hint bubble made of a text view and a square arrow view, with the arrow above or
 * below the text. update sets the text and direction, and it adds both child views. measure later
 * repositions the arrow once the text view has a real width and returns the combined size. Arrow
 * placement depends on leftAligned, arrowOffset, an optional ratio along the text width, and a
 * fixedPosition that only applies to down arrows.
 */
package com.dordavia.ui;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vecore.base.lib.ui.ExtTextView;
import com.dordavia.R;

public class AutoView extends LinearLayout {
    /**
     * -1 means unset. Any other value pins a left-aligned down arrow at that left margin.
     */
    private int fixedPosition = -1;

    /**
     * Width and height of the arrow view in pixels.
     */
    private final int ARROW_SIZE = 45;
    private View arrow;
    private ExtTextView textView;
    private String text;
    private boolean arrowUp;
    private int arrowOffset;
    private boolean leftAligned;
    /**
     * Fraction of the text width where the arrow sits. 0.0 leaves arrowOffset as update set it.
     */
    private double ratio;
    private Paint paint = new Paint();

    public TextView getTextView() {
        return textView;
    }

    public AutoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Initialize the TextView
        setOrientation(LinearLayout.VERTICAL);

        textView = new ExtTextView(context, null);
        textView.setText(text);

        float size = 15f;
        textView.setTextSize(size);
        paint.setTextSize(size);
        paint.setAntiAlias(true);
        textView.setTextColor(getResources().getColor(R.color.black));
        textView.setPadding(8, 8, 8, 8);
        textView.setBackgroundResource(R.drawable.autoview_bg);
        textView.setSingleLine(true);
        textView.setMarqueeRepeatLimit(1);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        arrow = new View(context);
    }


    public void setFixedPosition(int fixedPosition) {
        this.fixedPosition = fixedPosition;
    }

    /**
     * textResId is a string resource id. Each call adds both views again, so it is meant to run
     * once per instance.
     */
    public void update(boolean arrowUp, int arrowOffset, int textResId, boolean leftAligned, double ratio) {
        this.arrowUp = arrowUp;
        this.leftAligned = leftAligned;
        this.ratio = ratio;
        // An offset of -1 hides the arrow. The arrow is still added and laid out, and the 22 below
        // is still subtracted.
        if (arrowOffset == -1) {
            arrow.setVisibility(GONE);
        }
        this.text = textView.getResources().getString(textResId);
        // For example, an offset of 100 becomes 78.
        this.arrowOffset = arrowOffset - 22;
        textView.setText(this.text);

        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(textParams);

        // Set the arrow parameters
        LayoutParams arrowParams = new LayoutParams(ARROW_SIZE, ARROW_SIZE);

        // Add the views to the AutoView
        if (arrowUp) {
            arrow.setBackgroundResource(R.drawable.up);

            if (this.leftAligned) {
                arrowParams.setMargins(this.arrowOffset, 0, this.arrowOffset + arrowParams.width, arrowParams.height);
            } else {
                // Right alignment measures from the text's right edge. With width 300 and offset
                // 78, right is 222 and the left margin is 177. Before the text view is laid out
                // its width is 0, which is why measure repeats this calculation later.
                int right = textView.getWidth() - this.arrowOffset;
                arrowParams.setMargins(right - ARROW_SIZE, 0, right, arrowParams.height);
            }
            arrow.setLayoutParams(arrowParams);
            addView(arrow);

            // The bottom margin equals the arrow height, 45. The negative top margin therefore
            // pulls the text up by the arrow's height under the up arrow.
            textParams.setMargins(0, -arrowParams.bottomMargin, 0, 0);
            textView.setLayoutParams(textParams);
            addView(textView);
        } else {
            textView.setLayoutParams(textParams);
            addView(textView);

            if (this.leftAligned) {
                if (this.fixedPosition != -1) {
                    arrowParams.setMargins(this.fixedPosition, 0, 0, arrowParams.height);
                } else {
                    arrowParams.setMargins(this.arrowOffset, 0, this.arrowOffset + arrowParams.width, arrowParams.height);
                }
            } else {
                int right = textView.getWidth() - this.arrowOffset;
                arrowParams.setMargins(right - ARROW_SIZE, 0, right, arrowParams.height);
            }
            arrow.setBackgroundResource(R.drawable.down);
            arrow.setLayoutParams(arrowParams);
            addView(arrow);
        }
    }

    /**
     * Recomputes the arrow margins with the text view's current width and returns width and total
     * height. It should run after layout, when getWidth is non-zero.
     */
    public int[] measure() {
        LayoutParams arrowParams = new LayoutParams(ARROW_SIZE, ARROW_SIZE);
        if (this.ratio != 0.0) {
            // With width 300, ratio 0.5 and arrow width 45, the offset is 150 - 22 = 128. The
            // integer division drops the half pixel, and unlike update no further 22 is
            // subtracted.
            this.arrowOffset = (int) (textView.getWidth() * this.ratio - arrow.getWidth() / 2);
        }
        if (arrowUp) {
            if (leftAligned) {
                arrowParams.setMargins(this.arrowOffset, 0, this.arrowOffset + arrowParams.width, arrowParams.height);
            } else {
                int right = textView.getWidth() - this.arrowOffset;
                arrowParams.setMargins(right - ARROW_SIZE, 0, right, arrowParams.height);
            }
            arrow.setLayoutParams(arrowParams);
        } else {
            if (leftAligned) {
                if (this.fixedPosition != -1) {
                    arrowParams.setMargins(this.fixedPosition, 0, 0, arrowParams.height);
                } else {
                    arrowParams.setMargins(this.arrowOffset, 0, this.arrowOffset + arrowParams.width, arrowParams.height);
                }
            } else {
                int right = textView.getWidth() - this.arrowOffset;
                arrowParams.setMargins(right - ARROW_SIZE, 0, right, arrowParams.height);
            }
            arrow.setLayoutParams(arrowParams);
        }
        // Height adds the arrow's laid-out height to the text's height, ignoring the negative
        // margin set in update.
        return new int[]{textView.getWidth(), textView.getHeight() + arrow.getHeight()};
    }
}
