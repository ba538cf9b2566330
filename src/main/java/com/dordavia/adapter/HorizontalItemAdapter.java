package com.dordavia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordavia.R;
import com.dordavia.effect.EffectManager;
import com.dordavia.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of effects by name, the checked one marked; it may start with the original, the item
 * null.
 */
public class HorizontalItemAdapter extends RecyclerView.Adapter<HorizontalItemAdapter.ViewHolder> {
    private final Context context;
    private final List<EffectManager.Effect> items = new ArrayList<>();
    private int checked = -1;
    private ItemClickListener<Object> listener;

    public HorizontalItemAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(ItemClickListener<Object> listener) {
        this.listener = listener;
    }

    /** withOriginal puts the original, the item null, before the effects. */
    public void setData(boolean withOriginal, List<EffectManager.Effect> effects, int checked) {
        items.clear();
        if (withOriginal) {
            items.add(null);
        }
        items.addAll(effects);
        this.checked = checked;
        notifyDataSetChanged();
    }

    /** New effects after the original, if there is one. */
    public void updateData(List<EffectManager.Effect> effects) {
        setData(!items.isEmpty() && items.get(0) == null, effects, checked);
    }

    public EffectManager.Effect getItem(int position) {
        return items.get(position);
    }

    public void setChecked(int position) {
        checked = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_horizontal, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        EffectManager.Effect effect = items.get(position);
        holder.name.setText(effect == null ? R.string.effect_original : effect.getNameId());
        holder.name.setBackgroundResource(position == checked ? R.color.effect_checked : R.color.effect_item);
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

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvName);
        }
    }
}
