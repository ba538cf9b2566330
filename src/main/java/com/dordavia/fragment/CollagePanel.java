/*
 * Keeps one list fragment at a time in the panelContent view and sends each tap to the
 * MediaCallback. setVideoMode, called before the view exists, picks the tab that onViewCreated
 * shows first. After that, showVideos and showPhotos switch tabs and then report the new tab
 * through onMediaTypeChanged. Each list reads mediaCallback at the moment of the tap, so a
 * callback set after the tab was built still gets the taps.
 */
package com.dordavia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.dordavia.R;
import com.dordavia.model.MediaModel;

/**
 * The media panel: a videos tab (MediaFragment) and a photos tab (MediaListFragment); a tapped
 * video goes to the callback's onVideoMedia, a tapped photo to its onPhotoMedia.
 */
public class CollagePanel extends PanelFragment {

    /**
     * The photos tab reports its taps through this interface.
     */
    public interface Listener {
        void onMediaSelected(MediaModel media);
    }

    /**
     * The videos tab reports its taps through this interface.
     */
    public interface OnMediaClickListener {
        void onMediaClick(MediaModel media);
    }

    /** The panel's button asks for more or less room. */
    public interface OnToggleListener {
        void onToggle();
    }

    public interface MediaCallback {
        void onPhotoMedia(MediaModel media);

        void onVideoMedia(MediaModel media);

        void onMediaTypeChanged(boolean isVideo);
    }

    /**
     * Stays in step with the tab shown; it is read in onViewCreated to rebuild that tab.
     */
    private boolean videoMode = true;
    private OnToggleListener toggleListener;
    private MediaCallback mediaCallback;

    public static CollagePanel newInstance() {
        return new CollagePanel();
    }

    /** The tab the panel opens on. */
    public void setVideoMode(boolean videoMode) {
        this.videoMode = videoMode;
    }

    public void setOnToggleListener(OnToggleListener listener) {
        toggleListener = listener;
    }

    public void setMediaCallback(MediaCallback callback) {
        mediaCallback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collage_panel, container, false);
        view.findViewById(R.id.btnToggle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toggleListener != null) toggleListener.onToggle();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (videoMode) {
            showVideos();
        } else {
            showPhotos();
        }
    }

    public void showVideos() {
        videoMode = true;
        // The mode is saved before this check, so a call made before the view exists still decides
        // which tab onViewCreated opens.
        if (getView() == null) return;
        MediaFragment videos = MediaFragment.newInstance();
        videos.setListener(new OnMediaClickListener() {
            @Override
            public void onMediaClick(MediaModel media) {
                if (mediaCallback != null) mediaCallback.onVideoMedia(media);
            }
        });
        // commitNow makes the swap finish before onMediaTypeChanged is called, so the callback
        // sees the new tab already in place.
        getChildFragmentManager().beginTransaction().replace(R.id.panelContent, videos).commitNow();
        if (mediaCallback != null) mediaCallback.onMediaTypeChanged(true);
    }

    public void showPhotos() {
        videoMode = false;
        if (getView() == null) return;
        MediaListFragment photos = MediaListFragment.newInstance();
        photos.setCallback(new Listener() {
            @Override
            public void onMediaSelected(MediaModel media) {
                if (mediaCallback != null) mediaCallback.onPhotoMedia(media);
            }
        });
        getChildFragmentManager().beginTransaction().replace(R.id.panelContent, photos).commitNow();
        if (mediaCallback != null) mediaCallback.onMediaTypeChanged(false);
    }
}
