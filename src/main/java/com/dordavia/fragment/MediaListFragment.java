/*
 * Shows media samples in a four-column grid and hands a tapped item to a CollagePanel.Listener. As
 * a FlatSegmentReceiver it shows a loading dialog in showLoading, and showData dismisses it and
 * fills the adapter. onCreateHolder supplies a FlatListHolder, which onCreateView then stops from
 * loading more. showData needs initView to have built the adapter and must not come after
 * onDestroy, which clears it.
 */
package com.dordavia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordavia.R;
import com.dordavia.adapter.MediaAdapter;
import com.dordavia.base.BaseFragment;
import com.dordavia.caption.holder.FlatListHolder;
import com.dordavia.caption.holder.WeakHolder;
import com.dordavia.caption.view.FlatSegmentReceiver;
import com.dordavia.listener.ItemClickListener;
import com.dordavia.model.MediaModel;
import com.dordavia.utils.DialogHelper;

import java.util.List;

public class MediaListFragment extends BaseFragment implements FlatSegmentReceiver {
    private RecyclerView recyclerView;
    private MediaAdapter adapter;

    /**
     * The arguments bundle is empty; the fragment takes no parameters.
     */
    public static MediaListFragment newInstance() {
        Bundle args = new Bundle();

        MediaListFragment fragment = new MediaListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_media_layout;
    }

    public FlatListHolder<FlatSegmentReceiver> createFlatListHolder() {
        // Each call makes a new holder tied to the current context.
        return new FlatListHolder<>(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The base call is expected to set weakHolder and rootView; the cast to FlatListHolder
        // holds because onCreateHolder always returns one.
        super.onCreateView(inflater, container, savedInstanceState);
        ((FlatListHolder) weakHolder).setLoadEnabled(false);

        // rootView is whatever the base onCreateView set.
        return rootView;
    }

    @Override
    public void initView(View rootView) {
        recyclerView = findViewById(R.id.recyclerView);

        // Nested scrolling is off so the grid does not take part in nested scrolling with an
        // enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        // Four items per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);

        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);

        adapter = new MediaAdapter(getContext());
        adapter.setItemClickListener(new ItemClickListener<MediaModel>() {
            @Override
            public void onItemClick(int position, MediaModel item) {
                // Taps before setCallback, or after it is given null, are ignored.
                if (null != listener) {
                    listener.onMediaSelected(item);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private CollagePanel.Listener listener;

    public void setCallback(CollagePanel.Listener listener) {
        this.listener = listener;
    }

    @Override
    public void showData(List<MediaModel> samples) {
        // The loading dialog is dismissed before the list is filled, so it closes even if the
        // sample list is empty.
        DialogHelper.dismissLoading();

        adapter.setData(true, samples);
    }

    @Override
    public void showLoading() {
        DialogHelper.showLoading(getContext(), R.string.isloading);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // References to the views and adapter are dropped after the base teardown.
        rootView = null;
        recyclerView = null;
        adapter = null;

    }

    @Override
    public WeakHolder onCreateHolder() {
        // Returns a FlatListHolder, which the cast in onCreateView relies on.
        return createFlatListHolder();
    }
}
