package com.dordavia.demo.zishuo.style;

import android.content.Context;

import com.dordavia.model.textanim.SlideAnimation;
import com.dordavia.model.textanim.TextAnimation;
import com.dordavia.model.textanim.TextLayer;

/**
 * Horizontal text: turns and grows in, then slides down in size.
 */
public class HorizontalTextStyle extends TextStyle {

    public HorizontalTextStyle(Context context) {
        this(context, 0);
    }

    private HorizontalTextStyle(Context context, int color) {
        super(context, color);
    }

    @Override
    protected TextStyle withColor(int color) {
        // Same style in the new colour; getStyleItems calls this once per offered colour.
        return new HorizontalTextStyle(context, color);
    }

    /** SlideAnimation shows its text from frame 127 at 30 fps. */
    @Override
    protected float getEntryTime() {
        // 127 / 30 ≈ 4.23 s into the slide at a node's start.
        return 127 / 30f;
    }

    @Override
    protected TextAnimation createAnimation(TextLayer layer) {
        return new SlideAnimation(layer);
    }
}
