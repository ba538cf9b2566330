/*
 * Lists the given TextNodes as StrokeEditView rows and keeps a selection list of those same node
 * objects. The style setters write into the nodes in place, so the caller's list already holds the
 * edits; applyChanges then hands that list to EditState. The mode field mirrors the panel's and is
 * set only through setMode; selectAll asks for mode 4 unless that field already holds it, so the
 * panel must keep setMode in step.
 */
package com.dordavia.demo.zishuo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dordavia.R;
import com.dordavia.demo.zishuo.EditState;
import com.dordavia.demo.zishuo.StrokeEditView;
import com.dordavia.demo.zishuo.TextNode;
import com.dordavia.listener.ItemClickListener;
import com.vecore.base.lib.utils.CoreUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The text nodes, each drawn with its colour, font, stroke and shadow. A tap selects or unselects a
 * node; the style setters change the selected nodes, or all when none is selected. The shadow's
 * opacity is kept in the node's shadow alpha and the stroke's thickness in its border width.
 */
public class TextFontAdapter extends RecyclerView.Adapter<TextFontAdapter.ViewHolder> {

    public interface OnModeChangeListener {
        /** Asks the panel for a mode (4: selected texts). */
        void onModeChange(int mode);
    }

    private final Context context;
    private final ArrayList<TextNode> nodes;
    /**
     * The selected nodes in tap order; they are found with contains and remove, which go by
     * TextNode's equals.
     */
    private final List<TextNode> selected = new ArrayList<>();
    /**
     * Read only by selectAll.
     */
    private int mode;
    private ItemClickListener<Object> itemClickListener;
    private OnModeChangeListener modeChangeListener;

    public TextFontAdapter(Context context, ArrayList<TextNode> nodes) {
        this.context = context;
        this.nodes = nodes;
    }

    public void setOnModeChangeListener(OnModeChangeListener listener) {
        modeChangeListener = listener;
    }

    public void setOnItemClickListener(ItemClickListener<Object> listener) {
        itemClickListener = listener;
    }

    /** The panel's mode. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * The live list, not a copy; a caller's changes to it change what the setters target.
     */
    public List<TextNode> getSelectedList() {
        return selected;
    }

    public void selectAll() {
        // Clearing first keeps nodes from appearing twice when some were already selected.
        selected.clear();
        selected.addAll(nodes);
        notifyDataSetChanged();
        if (mode != 4 && modeChangeListener != null) {
            modeChangeListener.onModeChange(4);
        }
    }

    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
    }

    /**
     * An empty selection means every node. With 3 nodes and none selected, setTextColor changes
     * all 3; with one selected, it changes only that one.
     */
    private List<TextNode> targets() {
        return selected.isEmpty() ? nodes : selected;
    }

    /** 0 to 1. */
    public void setBorderWidth(float width) {
        for (TextNode node : targets()) {
            node.setBorderWidth(width);
        }
        // The whole list is redrawn, since any number of rows may have changed.
        notifyDataSetChanged();
    }

    /** 0 to 1. */
    public void setShadowAlpha(float alpha) {
        for (TextNode node : targets()) {
            // Binding scales the alpha by 255 and truncates, so 0.5 becomes a shadow alpha of 127.
            node.setShadowAlpha(alpha);
        }
        notifyDataSetChanged();
    }

    public void setTextColor(String color) {
        for (TextNode node : targets()) {
            // The string must be one Color.parseColor accepts, or the next bind throws.
            node.setColor(color);
        }
        notifyDataSetChanged();
    }

    public void setStrokeColor(String color) {
        for (TextNode node : targets()) {
            // TextStyle parses this string with Color.parseColor when drawing over the preview, so
            // it must be a valid colour string.
            node.setStrokeColor(color);
        }
        notifyDataSetChanged();
    }

    /** path: a font file; null for the default font. */
    public void setFont(String path) {
        for (TextNode node : targets()) {
            // The path is stored as given; each bind creates a Typeface from it.
            node.setFont(path);
        }
        notifyDataSetChanged();
    }

    /** Writes the edited nodes to the edit state. */
    public void applyChanges() {
        // This is the same list object the adapter was built with, holding the edited nodes.
        EditState.getInstance().setTextNodes(nodes);
    }

    @Override
    public int getItemCount() {
        return nodes.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StrokeEditView view = new StrokeEditView(context);
        // One line, 5 dp from the left; StrokeEditView strokes the text where it is laid out.
        view.setPadding(CoreUtils.dip2px(context, 5), 0, 0, 0);
        view.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        view.setSingleLine(true);
        // The row does not take focus; taps go to the click listener set when binding.
        view.setFocusable(false);
        view.setBackgroundResource(R.drawable.filter_item);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final TextNode node = nodes.get(position);
        StrokeEditView view = (StrokeEditView) holder.itemView;
        view.setText(node.getText());
        view.setTextColor(Color.parseColor(node.getColor()));
        // The font file is read on every bind; null uses Typeface.DEFAULT.
        view.setTypeface(node.getFont() == null ? Typeface.DEFAULT : Typeface.createFromFile(node.getFont()));
        view.setStrokeWidth(node.getBorderWidth());
        view.setStrokeColor(node.getStrokeColor());
        // A black shadow with radius 4 px and offset (2, 2); an alpha of 0.4 gives 102 of 255.
        view.setShadowLayer(4, 2, 2, Color.argb((int) (node.getShadowAlpha() * 255), 0, 0, 0));
        // Set on every bind, because reused holders would otherwise keep another node's state.
        view.setSelected(selected.contains(node));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove returns false when the node was absent, and then it is added, so one tap
                // toggles it.
                if (!selected.remove(node)) {
                    selected.add(node);
                }
                // Only this row is redrawn; the position is read at click time.
                notifyItemChanged(holder.getBindingAdapterPosition());
                if (itemClickListener != null) {
                    // Called after the selection is updated, so getSelectedList already reflects
                    // this tap.
                    itemClickListener.onItemClick(holder.getBindingAdapterPosition(), node);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
