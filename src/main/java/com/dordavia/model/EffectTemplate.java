package com.dordavia.model;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * A sticker template: its frames, each shown for the frame duration, and how they play. Two or
 * three segments play as intro, loop and outro; a single frame is shown throughout, through a
 * "pixelate" or "blur" filter masked by filterImagePath if filterType says so; other frame lists
 * start over every cycleDuration ms.
 */
public class EffectTemplate {
    private final int id;
    private final int frameDuration;
    private final String defaultText;
    private final int defaultTextColor;
    /**
     * These public fields are filled in after construction.
     */
    public SparseArray<TemplateItem> frames = new SparseArray<>();
    public List<TemplateSegment> segments = new ArrayList<>();
    public String filterType;
    public String filterImagePath;
    public int cycleDuration;

    public EffectTemplate(int id, int frameDuration, String defaultText, int defaultTextColor) {
        this.id = id;
        this.frameDuration = frameDuration;
        this.defaultText = defaultText;
        this.defaultTextColor = defaultTextColor;
    }

    /** The style id stickers of this template carry. */
    public int getId() {
        return id;
    }

    /** In ms. */
    public int getFrameDuration() {
        return frameDuration;
    }

    public String getDefaultText() {
        return defaultText;
    }

    public int getDefaultTextColor() {
        return defaultTextColor;
    }
}
