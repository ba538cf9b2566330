/*
 * Binds StyleItems to item_text_style views used as TextViews, filling each with the item's colour
 * and a check mark on the checked position. Taps report the position and the StyleItem, but do not
 * move the mark; the caller must call setChecked.
 */
package com.dordavia.demo.zishuo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordavia.R;
import com.dordavia.demo.zishuo.StyleItem;
import com.dordavia.listener.ItemClickListener;

import java.util.List;

/**
 * The text screen's styles as colour swatches; a tap hands on the position and the item.
 */
public class TextColorAdapter extends RecyclerView.Adapter<TextColorAdapter.Holder> {
    private final List<StyleItem> styles;
    private final LayoutInflater inflater;
    private ItemClickListener listener;
    /**
     * -1 matches no position, so nothing is marked until setChecked is called.
     */
    private int checked = -1;

    public TextColorAdapter(List<StyleItem> styles, Context context) {
        this.styles = styles;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setChecked(int position) {
        checked = position;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_text_style, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final StyleItem item = styles.get(position);
        // The root of item_text_style must be a TextView, or this cast throws.
        TextView swatch = (TextView) holder.itemView;
        // Colour 0 is the entry TextStyle uses to keep the nodes' own colours; as an int it is
        // fully transparent, so it is drawn dark gray instead.
        swatch.setBackgroundColor(item.getColor() == 0 ? Color.DKGRAY : item.getColor());
        swatch.setText(position == checked ? "✓" : "");
        swatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time and may be NO_POSITION (-1) for an unbound
                // holder.
                if (listener != null) listener.onItemClick(holder.getAdapterPosition(), item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return styles.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }
}
