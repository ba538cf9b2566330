package com.dordavia.demo.zishuo.style;

import android.content.Context;

import com.dordavia.model.textanim.RotateAnimation;
import com.dordavia.model.textanim.TextAnimation;
import com.dordavia.model.textanim.TextLayer;

/**
 * Rotated text: held turned on its side while it shrinks.
 */
public class RotateTextStyle extends TextStyle {

    public RotateTextStyle(Context context) {
        this(context, 0);
    }

    private RotateTextStyle(Context context, int color) {
        super(context, color);
    }

    @Override
    protected TextStyle withColor(int color) {
        // Same style in the new colour; getStyleItems calls this once per offered colour.
        return new RotateTextStyle(context, color);
    }

    /** RotateAnimation turns its text on its side from frame 127 at 30 fps; before, it holds it flat. */
    @Override
    protected float getEntryTime() {
        // 127 / 30 ≈ 4.23 s, so a node starts as the turn begins and skips the flat hold.
        return 127 / 30f;
    }

    @Override
    protected TextAnimation createAnimation(TextLayer layer) {
        return new RotateAnimation(layer);
    }
}
