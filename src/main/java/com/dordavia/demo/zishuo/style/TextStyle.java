package com.dordavia.demo.zishuo.style;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.dordavia.demo.zishuo.EditState;
import com.dordavia.demo.zishuo.StyleItem;
import com.dordavia.demo.zishuo.TextNode;
import com.dordavia.model.textanim.TextAnimation;
import com.dordavia.model.textanim.TextLayer;
import com.vecore.models.CanvasObject;
import com.vecore.models.TextLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * How the text nodes of EditState are drawn over the preview: each node from its start time
 * (TextNode start, in seconds) to its end as a TextLayer driven by the style's animation from the
 * point where that animation brings its text in, in the 480x852 design space of model/textanim.
 */
public abstract class TextStyle {
    /** The colours each style is offered in; 0 keeps the nodes' own colours. */
    private static final int[] COLORS = {0, Color.WHITE, Color.YELLOW, Color.CYAN, Color.rgb(255, 128, 171)};

    protected final Context context;
    /**
     * 0 keeps each node's own colour.
     */
    private final int color;
    /** The last font read and its file, so that frames don't read it again. */
    private String fontPath;
    private Typeface font;

    protected TextStyle(Context context, int color) {
        this.context = context;
        this.color = color;
    }

    /** The same style in another colour. */
    protected abstract TextStyle withColor(int color);

    protected abstract TextAnimation createAnimation(TextLayer layer);

    /**
     * Where in its animation a node starts, in seconds: the animations are cut for one piece in
     * which they enter one after another.
     */
    protected float getEntryTime() {
        return 0;
    }

    /** The text as laid out; one line by default. */
    protected String layoutText(String text) {
        return text;
    }

    public List<StyleItem> getStyleItems() {
        List<StyleItem> items = new ArrayList<>();
        for (int c : COLORS) {
            items.add(new StyleItem(c, withColor(c)));
        }
        return items;
    }

    private Typeface fontOf(String path) {
        // A file is read only when the path differs from the last one. Switching between two fonts
        // reads a file on every switch.
        if (path != null && !path.equals(fontPath)) {
            font = Typeface.createFromFile(path);
            fontPath = path;
        }
        // A null path gives null, the layer's default font, and leaves the cached font for the
        // next call.
        return path == null ? null : font;
    }

    /** Draws the nodes showing at the time into the frame's canvas. */
    public void draw(CanvasObject canvas, float seconds) {
        for (TextNode node : EditState.getInstance().getTextNodes()) {
            // A node shows for start <= seconds < end, so one ending where the next starts never
            // overlaps it.
            if (node.getText() == null || seconds < node.getStart() || seconds >= node.getEnd()) {
                continue;
            }
            String text = layoutText(node.getText());
            String[] lines = text.split("\n");
            int longest = 0;
            for (String line : lines) {
                // Counts code points so that an emoji is one character: "a😀" has length 3 but 2
                // code points.
                longest = Math.max(longest, line.codePointCount(0, line.length()));
            }
            // 160 px a character at scale 1: scale 0.5 gives 80.
            int size = Math.round(160 * node.getScale());
            // One square cell per character: 3 lines with a longest of 4, at size 80, give
            // 320x240.
            Rect bounds = new Rect(0, 0, size * longest, size * lines.length);
            // A style colour overrides every node's own colour.
            int textColor = color != 0 ? color : Color.parseColor(node.getColor());
            TextLayer layer = new TextLayer(bounds.width(), bounds.height(), bounds, text, textColor, TextLayout.Alignment.ALIGN_NORMAL);
            // As the text panel's rows show them: the stroke 5 px at full width, the shadow black.
            layer.setStyle(fontOf(node.getFont()), node.getBorderWidth() * 5,
                    Color.parseColor(node.getStrokeColor()), Color.argb((int) (node.getShadowAlpha() * 255), 0, 0, 0));
            // A new layer and animation are built for each frame. A node's first frame lands where
            // its animation brings the text in.
            createAnimation(layer).apply(canvas, seconds - node.getStart() + getEntryTime());
        }
    }
}
