package com.dordavia.demo.zishuo;

import com.dordavia.demo.zishuo.style.TextStyle;

/**
 * An entry of the text screen's style list: a style in one colour.
 */
public class StyleItem {
    /**
     * A colour of 0 means the style keeps each node's own colour.
     */
    private final int color;
    private final TextStyle style;

    public StyleItem(int color, TextStyle style) {
        this.color = color;
        this.style = style;
    }

    public int getColor() {
        return color;
    }

    public TextStyle getStyle() {
        return style;
    }
}
