/*
 * Shows a four-column grid of media items and passes a tapped item to a listener set by the
 * caller. Items arrive through the FlatSegmentReceiver callbacks: showLoading opens a loading
 * dialog, and showData closes it and fills the adapter. The holder that feeds these callbacks
 * comes from onCreateHolder, and onCreateView switches it to video mode once the base class has
 * built the view.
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
import com.dordavia.listener.ItemClickListener;
import com.dordavia.model.MediaModel;
import com.dordavia.caption.holder.FlatListHolder;
import com.dordavia.caption.holder.WeakHolder;
import com.dordavia.caption.view.FlatSegmentReceiver;
import com.dordavia.utils.DialogHelper;

import java.util.List;

public class MediaFragment extends BaseFragment implements FlatSegmentReceiver {

    private RecyclerView recyclerView;
    private MediaAdapter adapter;
    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static MediaFragment newInstance() {
        Bundle args = new Bundle();
        MediaFragment fragment = new MediaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        TAG = "VideoFragment";
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_media_layout;
    }

    public FlatListHolder<FlatSegmentReceiver> createFlatListHolder() {
        return new FlatListHolder<>(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The cast holds because onCreateHolder always returns a FlatListHolder built by
        // createFlatListHolder.
        FlatListHolder<FlatSegmentReceiver> holder = (FlatListHolder<FlatSegmentReceiver>) weakHolder;
        // Video mode is set once the base class has created the holder and the root view.
        holder.setVideoMode(true);
        return rootView;
    }
 
    @Override
    public void initView(View rootView) {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        // Four columns; nested scrolling is turned off above so the grid scrolls with its parent
        // instead of on its own.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new MediaAdapter(getContext());
        adapter.setItemClickListener(new ItemClickListener<MediaModel>() {
            @Override
            public void onItemClick(int index, MediaModel item) {
                    // Taps before setListener is called are ignored.
                    if(null != listener){
                        listener.onMediaClick(item);
                    }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private CollagePanel.OnMediaClickListener listener;

    public void setListener(CollagePanel.OnMediaClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void showData(List<MediaModel> datas) {
        // Closes the dialog opened by showLoading before the list is replaced.
        DialogHelper.dismissLoading();
        adapter.setData(true,datas);
    }

    @Override
    public void showLoading() {
        DialogHelper.showLoading(getContext(),R.string.isloading);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Views and adapter are dropped so the fragment holds no view tree after destruction;
        // showData must not run after this point.
        rootView = null;
        recyclerView = null;
        adapter = null;
    }

    @Override
    public WeakHolder onCreateHolder() {
        // Each call builds a new FlatListHolder for this fragment's context.
        return createFlatListHolder();
    }
}
