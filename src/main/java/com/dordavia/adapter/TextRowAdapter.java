package com.dordavia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordavia.R;
import com.dordavia.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of items, each a text; the checked one is marked, and so are those showing at the play
 * position. A tap hands on the position and the item.
 */
public abstract class TextRowAdapter<T> extends RecyclerView.Adapter<TextRowAdapter.ViewHolder> {
    protected final List<T> items = new ArrayList<>();
    /**
     * -1 marks none. Subclasses set this directly and then ask for a redraw themselves.
     */
    protected int checked = -1;
    private final int showingColorId;
    /**
     * Starts at 0 ms until setProgress is called.
     */
    private int progress;
    private ItemClickListener<? super T> listener;

    /** showingColorId: the colour of an item showing at the play position. */
    protected TextRowAdapter(int showingColorId) {
        this.showingColorId = showingColorId;
    }

    public void setOnItemClickListener(ItemClickListener<? super T> listener) {
        this.listener = listener;
    }

    protected abstract CharSequence getText(Context context, T item);

    /** Whether the item shows at the play position; none does unless a row says so. */
    protected boolean isShowing(T item, int progress) {
        return false;
    }

    /** The play position in ms: the items under it are marked. */
    public void setProgress(int progress) {
        // Only items whose marking differs between the old and new position are redrawn; moving
        // from 1000 to 1100 inside the same items redraws none.
        int old = this.progress;
        this.progress = progress;
        for (int i = 0; i < items.size(); i++) {
            if (isShowing(items.get(i), old) != isShowing(items.get(i), progress)) {
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_horizontal, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        T item = items.get(position);
        holder.name.setText(getText(holder.name.getContext(), item));
        // The checked colour wins over the showing colour.
        holder.name.setBackgroundResource(position == checked ? R.color.effect_checked
                : isShowing(item, progress) ? showingColorId : R.color.effect_item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int at = holder.getAdapterPosition();
                // A tap while the row has no position, such as during a removal, is dropped, not
                // read at index -1.
                if (listener != null && at != RecyclerView.NO_POSITION) {
                    listener.onItemClick(at, items.get(at));
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tvName);
        }
    }
}
