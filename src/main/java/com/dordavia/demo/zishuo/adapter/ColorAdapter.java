/*
 * Shows the strings of the text_colors array as code-built TextView swatches, each painted with
 * its own colour and labelled with its string. It marks one checked position and reports taps
 * through the listener. A tap does not move the mark; the caller has to call setChecked.
 */
package com.dordavia.demo.zishuo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordavia.R;
import com.dordavia.listener.ItemClickListener;

/**
 * The text colours, each a swatch with its "#rrggbb"; a tap hands on the position and the colour.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {
    private final Context context;
    private final String[] colors;
    /**
     * The position labelled with a check mark; only the constructor and setChecked change it.
     */
    private int checked;
    private ItemClickListener<Object> listener;

    /** checked: the position marked at first, -1 for none. */
    public ColorAdapter(Context context, int checked) {
        this.context = context;
        this.checked = checked;
        // Each entry must be a string Color.parseColor accepts, such as "#ff0000", because binding
        // parses it and a bad string throws.
        colors = context.getResources().getStringArray(R.array.text_colors);
    }

    public void setOnItemClickListener(ItemClickListener<Object> listener) {
        this.listener = listener;
    }

    public void setChecked(int position) {
        checked = position;
        // The whole list is redrawn because both the old and the new checked rows change.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No layout is inflated; the swatch is a bare TextView padded by filter_item_padding on
        // all sides.
        TextView view = new TextView(context);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.filter_item_padding);
        view.setPadding(padding, padding, padding, padding);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final String color = colors[position];
        TextView view = (TextView) holder.itemView;
        view.setBackgroundColor(Color.parseColor(color));
        view.setTextColor(Color.GRAY);
        // The checked row shows its string after "✓ "; every other row shows the string alone.
        view.setText(position == checked ? "✓ " + color : color);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time, so it follows moves; it is
                    // RecyclerView.NO_POSITION (-1) for a holder no longer bound. The colour is
                    // the string captured at bind.
                    listener.onItemClick(holder.getBindingAdapterPosition(), color);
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
