/*
 * Feeds a list view with album names, after one row for all photos or all videos as chosen at
 * construction, so list positions run one ahead of the album list.
 */
package com.dordavia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordavia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The albums: row 0 shows all media, the albums' names follow from row 1.
 */
public class BucketAdapter extends BaseAdapter {
    private final Context context;
    private final boolean videos;
    private final List<String> buckets = new ArrayList<>();

    public BucketAdapter(Context context, boolean videos) {
        this.context = context;
        this.videos = videos;
    }

    public void setBuckets(List<String> names) {
        buckets.clear();
        buckets.addAll(names);
        notifyDataSetChanged();
    }

    /**
     * index counts albums only, so list position 3 maps to index 2; position 0 has no album.
     */
    public String getBucketName(int index) {
        return buckets.get(index);
    }

    @Override
    public int getCount() {
        return buckets.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Row 0's label follows videos: the all-videos text when true, else the all-photos text.
        return position == 0 ? context.getString(videos ? R.string.all_video : R.string.all_photo) : buckets.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText((String) getItem(position));
        return view;
    }
}
