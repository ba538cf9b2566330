/*
 * Backs a list view with scenes, drawing each as its first medium's thumbnail with a lock mark and
 * a selected state. When the adapter is removable, each cell also gets a remove control. The
 * listener answers which scenes are locked and receives remove taps. The scene list changes only
 * through the adapter's own add, insert and remove methods.
 */
package com.dordavia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dordavia.R;
import com.vecore.base.cache.GalleryImageFetcher;
import com.vecore.models.Scene;

import java.util.ArrayList;
import java.util.List;

/**
 * The scenes as cells: the first medium's thumbnail, a lock mark, the selection and a remove
 * control.
 */
public class SceneAdapter extends BaseAdapter {

    public interface SceneAdapterListener {
        /** The remove control of the cell was tapped. */
        void onRemoveClick(int index);

        boolean isSceneLocked(int index);
    }

    private final LayoutInflater inflater;
    private final boolean removable;
    private final GalleryImageFetcher fetcher;
    private final List<Scene> scenes = new ArrayList<>();
    private SceneAdapterListener listener;
    /**
     * A plain index, -1 for none; inserting or removing scenes leaves it unchanged.
     */
    private int selected = -1;

    public SceneAdapter(Context context, LayoutInflater inflater, boolean removable) {
        this.inflater = inflater;
        this.removable = removable;
        int size = context.getResources().getDimensionPixelSize(R.dimen.priview_item_width_plus);
        fetcher = new GalleryImageFetcher(context, size, size);
    }

    public void setListener(SceneAdapterListener listener) {
        this.listener = listener;
    }

    public void addScene(Scene scene) {
        scenes.add(scene);
        notifyDataSetChanged();
    }

    public void insertScene(int index, Scene scene) {
        scenes.add(index, scene);
        notifyDataSetChanged();
    }

    /**
     * Removes by equality, the first match only.
     */
    public void removeScene(Scene scene) {
        scenes.remove(scene);
        notifyDataSetChanged();
    }

    public Scene getScene(int index) {
        return scenes.get(index);
    }

    public void setSelected(int index) {
        selected = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return scenes.size();
    }

    @Override
    public Object getItem(int position) {
        return getScene(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_scene, parent, false);
        // Every scene needs at least one medium, since the thumbnail comes from the first.
        fetcher.loadImage(getScene(position).getAllMedia().get(0).getMediaPath(), view.findViewById(R.id.ivThumb));
        // Without a listener, no scene shows as locked.
        view.findViewById(R.id.ivLock).setVisibility(listener != null && listener.isSceneLocked(position) ? View.VISIBLE : View.GONE);
        view.setActivated(position == selected);
        View remove = view.findViewById(R.id.ivRemove);
        remove.setVisibility(removable ? View.VISIBLE : View.GONE);
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position this view was last bound to, since getView sets a new
                // listener on each bind.
                if (listener != null) listener.onRemoveClick(position);
            }
        });
        return view;
    }

    public void release() {
        // Empties the list and the thumbnail cache without notifying the view.
        scenes.clear();
        fetcher.cleanUpCache();
    }
}
