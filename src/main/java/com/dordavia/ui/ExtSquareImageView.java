package com.dordavia.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.vecore.base.lib.ui.RotateImageView;

/**
 * A square image, as high as it is wide, that shows whether it is checked through its selected state
 * (its background tells the states apart).
 */
public class ExtSquareImageView extends RotateImageView {
    public ExtSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChecked(boolean checked) {
        // Checked is the selected state; no separate flag is kept.
        setSelected(checked);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed as the height too, so the height follows the width whatever the
        // layout asks.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
