package com.dordavia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.dordavia.R;
import com.dordavia.model.CollageInfo;
import com.dordavia.model.MediaModel;
import com.dordavia.ui.CollageItemView;
import com.dordavia.ui.SubInfo;
import com.vecore.exception.InvalidArgumentException;
import com.vecore.models.MediaObject;

import java.util.ArrayList;

/**
 * The collage screen: a picked video or photo becomes an item at the play head, shown over the
 * preview; its end follows playback until Done (or the end of the video), or Edit stops it there for
 * the strip's handles. A tapped item is selected for its handles or Delete. Confirm keeps the items,
 * cancel puts back those the screen opened with.
 */
public class CollageEditFragment extends CollageFragment {
    /** The play head when Add was tapped, in ms: where the picked medium goes. */
    private int addAt;
    /**
     * These are copies of the items the screen opened with, which cancel puts back.
     */
    private final ArrayList<CollageInfo> savedItems = new ArrayList<>();

    private final CollagePanel.OnMediaClickListener mediaListener = new CollagePanel.OnMediaClickListener() {
        @Override
        public void onMediaClick(MediaModel media) {
            place(media);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The items show in the editor's collage layer, outside this fragment's own view.
        panelContainer = editor.findViewById(R.id.collageLayer);
        // The list is cleared first, so that a re-created view does not keep copies twice.
        savedItems.clear();
        for (CollageInfo info : collageManager.getList()) {
            savedItems.add(new CollageInfo(info));
        }
        return view;
    }

    @Override
    void togglePlayback() {
        if (editor.isPlaying()) {
            pausePlayback();
        } else {
            startPlayback();
        }
    }

    /** Edit: the item being added stops following playback and shows selected over the preview. */
    @Override
    boolean showSelected(CollageItemView item) {
        if (item == null) return false;
        item.setSelected(true);
        return true;
    }

    @Override
    void deleteCollage() {
        if (selectedCollage == null) return;
        collageManager.remove(selectedCollage.getId());
        selectedCollage = null;
        editingExisting = false;
        refreshThumbnails();
        closePanel();
    }

    @Override
    CollagePanel.OnMediaClickListener getPhotoListener() {
        return mediaListener;
    }

    @Override
    CollagePanel.OnMediaClickListener getVideoListener() {
        return mediaListener;
    }

    @Override
    void selectCollage(int id) {
        CollageInfo info = collageManager.get(id);
        if (info == null) return;
        if (selectedCollage != null) {
            // The item selected before is closed at its own end before the new one shows.
            finish(selectedCollage.getSubInfo().getEnd());
        }
        selectedCollage = info;
        show(info);
        onItemSelected(id);
        adapter.updateData(collageManager.getList(), collageManager.getList().indexOf(info));
        // Playback seeks to the item's start, in ms.
        editor.seekTo(info.getSubInfo().getStart());
    }

    /** Closes the item being added at position; with none, Add is starting at the play head. */
    @Override
    void addItem(boolean fromUser, int position) {
        // While an item is being added, the position closes it there.
        if (editingExisting && selectedCollage != null) {
            finish(position);
            return;
        }
        if (selectedCollage != null) {
            finish(selectedCollage.getSubInfo().getEnd());
        }
        // The picked medium goes to this play head.
        addAt = editor.getCurrentPosition();
    }

    @Override
    void onComplete() {
        if (selectedCollage == null) {
            closePanel();
        } else {
            // An item being added ends at the play head; any other keeps its own end.
            finish(editingExisting ? editor.getCurrentPosition() : selectedCollage.getSubInfo().getEnd());
        }
    }

    @Override
    void onDurationChanged() {
        // This is kept as the cap that finish puts on an item's end.
        duration = editor.getDuration();
    }

    /** The medium becomes an item at the play head, whose end follows playback. */
    private void place(MediaModel media) {
        MediaObject object;
        try {
            object = new MediaObject(media.getPath());
        } catch (InvalidArgumentException e) {
            // If the path cannot be opened as a medium, nothing is added.
            return;
        }
        // The new id is one past the largest; with ids 0 and 3 it is 4, and an empty list gives 0.
        int id = 0;
        for (CollageInfo info : collageManager.getList()) {
            id = Math.max(id, info.getId() + 1);
        }
        // Start and end are both the play head, so the item lasts no time until finish sets its
        // end.
        CollageInfo info = new CollageInfo(id, object, addAt, addAt);
        collageManager.add(info);
        refreshThumbnails();
        selectedCollage = info;
        editingExisting = true;
        show(info);
        showMainView();
        showEditMode(id);
    }

    /** The item over the preview. */
    private void show(CollageInfo info) {
        // Only one item view is shown at a time; the old one is removed and released.
        if (currentItem != null) {
            panelContainer.removeView(currentItem);
            currentItem.release();
        }
        currentItem = new CollageItemView(getContext());
        currentItem.setMedia(info.getMedia());
        panelContainer.addView(currentItem, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The selected item ends at end, or lasts its medium's length if that is not past its start. */
    private void finish(int end) {
        CollageInfo info = selectedCollage;
        SubInfo sub = info.getSubInfo();
        // An end at or before the start becomes the medium's length, capped at the video's
        // duration. For example, a start of 2000 with a 3.5 s medium gives 5500.
        if (end <= sub.getStart()) {
            end = Math.min(duration, sub.getStart() + Math.round(info.getMedia().getDuration() * 1000));
        }
        // The delta is the new end less the old one.
        info.updateTime(end, end - sub.getEnd());
        editingExisting = false;
        refreshThumbnails();
        closePanel();
    }

    /** Cancel: the picker closes first; else the items the screen opened with come back. */
    @Override
    public void onBackPressed() {
        // While the picker is open, back only closes it.
        if (isParentVisible()) {
            showAddMode();
            showMainView();
            return;
        }
        // The live items are replaced by the copies taken when the screen opened.
        collageManager.getList().clear();
        collageManager.getList().addAll(savedItems);
        editor.exitEditing();
    }

    @Override
    public void onConfirm() {
        // Any pending item is closed before leaving.
        if (selectedCollage != null) {
            onComplete();
        }
        editor.exitEditing();
    }
}
