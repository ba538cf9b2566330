// Stand-in for the video SDK's text layout (com.vecore, not available): the text laid out in a box of
// the given size, aligned as asked.
package com.vecore.models;

import android.graphics.Rect;

public class TextLayout {
    public enum Alignment {
        ALIGN_NORMAL, ALIGN_CENTER, ALIGN_OPPOSITE
    }

    private final int width;
    private final int height;
    private final String text;
    private final Alignment alignment;

    public TextLayout(int width, int height, String text, Rect bounds, Alignment alignment) {
        this.width = width;
        this.height = height;
        this.text = text;
        this.alignment = alignment;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getText() {
        return text;
    }

    public Alignment getAlignment() {
        return alignment;
    }
}
