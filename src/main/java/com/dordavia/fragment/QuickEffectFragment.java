/*
 * Shows a horizontal strip of effects taken from the host's effect source and reports the chosen
 * one back to the host. The host activity must implement EditorCallback, which onAttach casts to.
 * onCreateView builds the adapter with the current selection and, when nothing is selected yet,
 * selects item 0, which dispatches it at once. selectPosition notifies the host and then marks the
 * adapter item checked, skipping repeats, while refresh reloads the list only while the view
 * exists.
 */
package com.dordavia.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordavia.EditorCallback;
import com.dordavia.R;
import com.dordavia.adapter.HorizontalItemAdapter;
import com.dordavia.listener.ItemClickListener;

public class QuickEffectFragment extends BaseEditFragment {
    private RecyclerView recyclerView;
    private HorizontalItemAdapter effectAdapter;
    private EditorCallback callback;

    public static QuickEffectFragment newInstance() {
        return new QuickEffectFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // The cast throws ClassCastException if the activity does not implement EditorCallback.
        callback = (EditorCallback) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_quik_layout, null);
        recyclerView = findView(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        effectAdapter = new HorizontalItemAdapter(getContext());

        effectAdapter.setOnItemClickListener(new ItemClickListener<Object>() {
            @Override
            public void onItemClick(int position, Object o) {
                selectPosition(position);
            }
        });
        // Passing selectedPosition lets a recreated view show the earlier choice as checked.
        effectAdapter.setData(true, callback.getEffectSource().getEffects(), selectedPosition);
        recyclerView.setAdapter(effectAdapter);
        // Only a first creation selects item 0, so recreating the view neither changes the choice
        // nor dispatches it again.
        if (selectedPosition == -1)
        selectPosition(0);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != effectAdapter) {
            // With the adapter nulled, refresh does nothing until onCreateView builds a new one.
            effectAdapter.setOnItemClickListener(null);
            effectAdapter = null;
        }
        rootView = null;
    }

    /**
     * -1 means nothing selected; the field outlives onDestroyView, so the choice survives view
     * recreation.
     */
    private int selectedPosition = -1;

    private void dispatchItem(int position) {
        callback.onEffectSelected(effectAdapter.getItem(position));
    }

    /**
     * Needs effectAdapter, so it is only valid while the view exists; a repeated position returns
     * early and the host is not told twice.
     */
    public void selectPosition(int position) {
        if (selectedPosition == position)
            return;
        dispatchItem(position);
        selectedPosition = position;
        effectAdapter.setChecked(position);
    }

    public void refresh() {
        if (null != effectAdapter) {
            effectAdapter.updateData(callback.getEffectSource().getEffects());
        }
    }
}
