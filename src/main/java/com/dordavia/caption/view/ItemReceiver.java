package com.dordavia.caption.view;

import com.dordavia.model.DownloadItem;

import java.util.List;

/**
 * Hears a download list and the downloads of its items.
 */
public interface ItemReceiver {
    void onLoadStart();

    /**
     * items are the list's entries, of whatever type the list was loaded as.
     */
    void onItems(List<?> items);

    /** messageRes: the text that tells of the failure. */
    void onFailed(int id, int messageRes);

    void onSuccess(int id, DownloadItem item);
}
