/*
 * Backs the video picker grid with an optional leading cell that adds a text picture. offset is 1
 * when that cell exists and 0 otherwise, and getMedia, getItem and getCount all apply it. Each
 * video's check mark follows the item's checked field, which selection code outside the adapter
 * sets and clears.
 */
package com.dordavia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordavia.R;
import com.dordavia.model.MediaModel;
import com.dordavia.utils.ValueFormatter;
import com.vecore.base.cache.GalleryImageFetcher;

import java.util.ArrayList;

/**
 * The video grid. Unless the selection is restricted, cell 0 adds a text picture and the videos
 * follow from cell 1.
 */
public class VideoGridAdapter extends BaseAdapter {

    public interface VideoSelectionListener {
        boolean canAddTextPicture();
    }

    private final LayoutInflater inflater;
    private final GalleryImageFetcher fetcher;
    private final int offset;
    private ArrayList<MediaModel> media = new ArrayList<>();
    private VideoSelectionListener selectionListener;

    public VideoGridAdapter(Context context, GalleryImageFetcher fetcher, boolean restricted) {
        this.inflater = LayoutInflater.from(context);
        this.fetcher = fetcher;
        // Example: unrestricted with 5 videos gives 6 cells, and cell 3 shows video 2.
        this.offset = restricted ? 0 : 1;
    }

    public void setSelectionListener(VideoSelectionListener listener) {
        this.selectionListener = listener;
    }

    public void setMediaList(ArrayList<MediaModel> list) {
        // A copy, so later changes to the caller's list do not reach the grid until it is set
        // again.
        media = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public MediaModel getMedia(int position) {
        return media.get(position - offset);
    }

    @Override
    public int getCount() {
        return media.size() + offset;
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item and answers null.
        return position < offset ? null : getMedia(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_video_grid, parent, false);
        ImageView thumb = view.findViewById(R.id.ivThumb);
        TextView text = view.findViewById(R.id.tvDuration);
        View check = view.findViewById(R.id.ivChecked);
        if (position < offset) {
            thumb.setImageResource(R.drawable.text_picture_add);
            text.setText(R.string.text_picture);
            // With no listener, the add cell stays enabled.
            view.setEnabled(selectionListener == null || selectionListener.canAddTextPicture());
            check.setVisibility(View.GONE);
        } else {
            MediaModel item = getMedia(position);
            fetcher.loadImage(item.getPath(), thumb);
            // The duration is cut to int before formatting.
            text.setText(ValueFormatter.format((int) item.getDuration(), false, false));
            check.setVisibility(item.checked ? View.VISIBLE : View.GONE);
        }
        return view;
    }

    public void release() {
        // Clears the list without notifying the view.
        media.clear();
    }
}
