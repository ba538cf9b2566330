package com.dordavia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordavia.R;
import com.dordavia.listener.ItemClickListener;
import com.dordavia.model.CollageInfo;
import com.dordavia.ui.SubInfo;
import com.dordavia.utils.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the collage items by name and time, the checked one and those showing at the progress
 * marked. Their count shows in the count view, the title view only while there are none.
 */
public class CollageAdapter extends RecyclerView.Adapter<CollageAdapter.ViewHolder> {
    private final List<CollageInfo> items = new ArrayList<>();
    private final TextView countView;
    private TextView titleView;
    private int checked = -1;
    private int progress;
    private ItemClickListener<CollageInfo> listener;

    public CollageAdapter(TextView countView, List<CollageInfo> items) {
        this.countView = countView;
        updateData(items, -1);
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
        showCount();
    }

    public void setOnItemClickListener(ItemClickListener<CollageInfo> listener) {
        this.listener = listener;
    }

    /** Shows the items, the one at index checked marked (-1 for none). */
    public void updateData(List<CollageInfo> list, int checked) {
        items.clear();
        items.addAll(list);
        this.checked = checked;
        showCount();
        notifyDataSetChanged();
    }

    private void showCount() {
        countView.setText(countView.getContext().getString(R.string.collage_count, items.size()));
        countView.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        if (titleView != null) {
            titleView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /** The play position in ms: the items under it are marked. */
    public void setProgress(int progress) {
        int old = this.progress;
        this.progress = progress;
        for (int i = 0; i < items.size(); i++) {
            if (isShowing(items.get(i), old) != isShowing(items.get(i), progress)) {
                notifyItemChanged(i);
            }
        }
    }

    /** Up to its end inclusive: an item whose end follows the progress stays marked. */
    private static boolean isShowing(CollageInfo info, int progress) {
        return info.getSubInfo().getStart() <= progress && progress <= info.getSubInfo().getEnd();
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
        CollageInfo info = items.get(position);
        SubInfo sub = info.getSubInfo();
        holder.name.setText(sub.getText() + " " + ValueFormatter.format(sub.getStart(), false, false)
                + "-" + ValueFormatter.format(sub.getEnd(), false, false));
        holder.name.setBackgroundResource(position == checked ? R.color.effect_checked
                : isShowing(info, progress) ? R.color.collage_showing : R.color.effect_item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int at = holder.getAdapterPosition();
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
