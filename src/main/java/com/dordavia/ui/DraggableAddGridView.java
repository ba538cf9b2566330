/*
 * A GridView over a list of scenes: setItemSize fixes the column width and the minimum height from
 * dimension resources, notifyDataSetChanged refreshes the adapter when it is a BaseAdapter, and
 * each item click is passed to the GridDragListener as onItemSelected.
 */
package com.dordavia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.vecore.models.Scene;

import java.util.ArrayList;

/**
 * The grid of scenes: each cell sized from the dimens it is given; a tap selects the scene.
 */
public class DraggableAddGridView extends GridView {

    /**
     * Receives selection, move and change events; the index is the grid position.
     */
    public interface GridDragListener {
        void onItemSelected(int index);

        void onItemMoved(int newIndex);

        void onItemsChanged(ArrayList<Scene> resultScenes, int removedCount);
    }

    private GridDragListener dragListener;
    private ArrayList<Scene> scenes;
    private boolean dragEnabled, sortable;

    public DraggableAddGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGridDragListener(GridDragListener listener) {
        this.dragListener = listener;
    }

    public void setItemSize(int widthResId, int heightResId) {
        // Columns keep the exact width from the dimension resource, with no stretching.
        setColumnWidth(getResources().getDimensionPixelSize(widthResId));
        setStretchMode(NO_STRETCH);
        // The height resource sets the grid's minimum height.
        setMinimumHeight(getResources().getDimensionPixelSize(heightResId));
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setSortable(boolean sortable) {
        this.sortable = sortable;
    }

    /** The scenes the cells stand for. */
    public void setScenes(ArrayList<Scene> scenes) {
        this.scenes = scenes;
    }

    public void notifyDataSetChanged() {
        // An adapter that is not a BaseAdapter is not notified.
        if (getAdapter() instanceof BaseAdapter) {
            ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        // The normal click handling runs first, and the listener hears of the selection even when
        // no click listener handled it.
        boolean handled = super.performItemClick(view, position, id);
        if (dragListener != null) {
            dragListener.onItemSelected(position);
        }
        return handled;
    }
}
