package com.dordavia.demo.zishuo.style;

import android.content.Context;

import com.dordavia.model.textanim.TextAnimation;
import com.dordavia.model.textanim.TextLayer;
import com.dordavia.model.textanim.ZoomAnimation;
import com.dordavia.utils.EmojiSplitter;

/**
 * Vertical text, one character a line: grows from a point and moves up.
 */
public class VerticalTextStyle extends TextStyle {

    public VerticalTextStyle(Context context) {
        this(context, 0);
    }

    private VerticalTextStyle(Context context, int color) {
        super(context, color);
    }

    @Override
    protected TextStyle withColor(int color) {
        return new VerticalTextStyle(context, color);
    }

    /** ZoomAnimation shows its text from frame 210 at 30 fps. */
    @Override
    protected float getEntryTime() {
        // 210 / 30 = 7 s into ZoomAnimation at a node's start.
        return 210 / 30f;
    }

    @Override
    protected TextAnimation createAnimation(TextLayer layer) {
        return new ZoomAnimation(layer);
    }

    @Override
    protected String layoutText(String text) {
        // One character a line makes the layer one cell wide: 4 characters give 4 rows.
        return EmojiSplitter.split(text);
    }
}
