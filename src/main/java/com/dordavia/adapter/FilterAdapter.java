/*
 * Lists the filters from a string array as tappable text cells, each name getting its place in the
 * array plus one as its id. setShowOriginal shifts every position by one by putting the original
 * entry first, and getItem undoes that shift. A tap marks the cell and hands the position and the
 * model to the listener.
 */
package com.dordavia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordavia.R;
import com.dordavia.listener.ItemClickListener;
import com.dordavia.model.FilterItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The filters in a row: "original" (no filter, id 0) first when shown, then the named filters with
 * ids from 1. The tapped entry is marked.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {
    private final Context context;
    private final FilterItemModel original;
    private final List<FilterItemModel> filters = new ArrayList<>();
    private boolean showOriginal;
    /**
     * An adapter position, not a filter id; -1 marks nothing. setShowOriginal leaves it as it is.
     */
    private int checked = -1;
    private ItemClickListener<Object> listener;

    public FilterAdapter(Context context) {
        this.context = context;
        original = new FilterItemModel(0, context.getString(R.string.filter_original), 0);
        String[] names = context.getResources().getStringArray(R.array.filter_names);
        for (int i = 0; i < names.length; i++) {
            // Example: names {a, b} give ids 1 and 2; with the original shown the count is 3, and
            // positions 0, 1, 2 hold ids 0, 1, 2.
            filters.add(new FilterItemModel(i + 1, names[i], i + 1));
        }
    }

    public void setShowOriginal(boolean showOriginal) {
        this.showOriginal = showOriginal;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener<Object> listener) {
        this.listener = listener;
    }

    public FilterItemModel getItem(int position) {
        if (showOriginal) {
            return position == 0 ? original : filters.get(position - 1);
        }
        return filters.get(position);
    }

    /** The filter with this id; null when there is none. */
    public FilterItemModel getFilterModel(int filterId) {
        // Searches only the named filters, so id 0 finds null, not the original.
        for (FilterItemModel filter : filters) {
            if (filter.getId() == filterId) {
                return filter;
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return filters.size() + (showOriginal ? 1 : 0);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.filter_item_padding);
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(context.getResources().getColor(R.color.white, null));
        view.setBackgroundResource(R.drawable.filter_item);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final FilterItemModel item = getItem(position);
        TextView view = (TextView) holder.itemView;
        view.setText(item.getName());
        view.setSelected(position == checked);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, because the bound position can be stale after
                // the list changes; the item is the one bound.
                int position = holder.getBindingAdapterPosition();
                checked = position;
                // A full refresh, so the cell marked before loses its selected state.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemClick(position, item);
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
