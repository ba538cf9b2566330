package com.dordavia.caption.view;

import com.dordavia.model.MediaModel;

import java.util.List;

/**
 * Receives a holder's items as one flat list.
 */
public interface FlatSegmentReceiver {
    /**
     * Shown until showData hands over the items.
     */
    void showLoading();

    void showData(List<MediaModel> items);
}
