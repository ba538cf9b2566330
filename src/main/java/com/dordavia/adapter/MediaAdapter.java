/*
 * Shows media as grid cells with a thumbnail and a duration, loading thumbnails through a fetcher
 * sized to a grid cell. setData either replaces the list or appends to it. A tap passes the cell's
 * position and medium to the listener, if one is set; no cell is ever shown as selected.
 */
package com.dordavia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordavia.R;
import com.dordavia.listener.ItemClickListener;
import com.dordavia.model.MediaModel;
import com.dordavia.utils.ValueFormatter;
import com.vecore.base.cache.GalleryImageFetcher;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of media; a tap hands the medium to the listener.
 */
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.Holder> {
    private final LayoutInflater inflater;
    private final GalleryImageFetcher fetcher;
    private final List<MediaModel> media = new ArrayList<>();
    private ItemClickListener<MediaModel> listener;

    public MediaAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        int size = context.getResources().getDimensionPixelSize(R.dimen.video_list_grid_item_width);
        // Square thumbnails: width and height both take the grid item width.
        fetcher = new GalleryImageFetcher(context, size, size);
    }

    public void setItemClickListener(ItemClickListener<MediaModel> listener) {
        this.listener = listener;
    }

    /** clear: replaces the list instead of adding to it. */
    public void setData(boolean clear, List<MediaModel> list) {
        // Without clear, the new items follow the old ones, so repeated calls grow the grid.
        if (clear) media.clear();
        media.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_video_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final MediaModel item = media.get(position);
        fetcher.loadImage(item.getPath(), holder.thumb);
        // A duration of 0 or less leaves the text empty; above that it is cut to int before
        // formatting.
        holder.duration.setText(item.getDuration() > 0 ? ValueFormatter.format((int) item.getDuration(), false, false) : "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is taken at tap time, the medium from the bind.
                if (listener != null) listener.onItemClick(holder.getAdapterPosition(), item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return media.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView duration;

        Holder(View view) {
            super(view);
            thumb = view.findViewById(R.id.ivThumb);
            duration = view.findViewById(R.id.tvDuration);
            // The shared grid cell layout has a check mark, which this grid never shows.
            view.findViewById(R.id.ivChecked).setVisibility(View.GONE);
        }
    }
}
