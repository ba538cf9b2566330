package com.dordavia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordavia.R;
import com.dordavia.listener.ItemClickListener;
import com.dordavia.model.SoundInfo;
import com.dordavia.utils.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the project's music tracks by name and time, the checked one and those playing at the
 * progress marked.
 */
public class SoundAdapter extends RecyclerView.Adapter<SoundAdapter.ViewHolder> {
    private final List<SoundInfo> items = new ArrayList<>();
    private int checked = -1;
    private int progress;
    private ItemClickListener<SoundInfo> listener;

    public void setOnItemClickListener(ItemClickListener<SoundInfo> listener) {
        this.listener = listener;
    }

    /** Shows the tracks, and their count in countView. */
    public void addAll(List<SoundInfo> sounds, TextView countView, int checked) {
        items.clear();
        items.addAll(sounds);
        this.checked = checked;
        countView.setText(countView.getContext().getString(R.string.music_count, items.size()));
        notifyDataSetChanged();
    }

    /** The play position in ms: the tracks under it are marked. */
    public void setProgress(int progress) {
        int old = this.progress;
        this.progress = progress;
        for (int i = 0; i < items.size(); i++) {
            if (isPlaying(items.get(i), old) != isPlaying(items.get(i), progress)) {
                notifyItemChanged(i);
            }
        }
    }

    private static boolean isPlaying(SoundInfo sound, int progress) {
        return sound.getStart() <= progress && progress < sound.getEnd();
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
        SoundInfo sound = items.get(position);
        holder.name.setText(sound.getName() + " " + ValueFormatter.format(sound.getStart(), false, false)
                + "-" + ValueFormatter.format(sound.getEnd(), false, false));
        holder.name.setBackgroundResource(position == checked ? R.color.effect_checked
                : isPlaying(sound, progress) ? R.color.sound_playing : R.color.effect_item);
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
