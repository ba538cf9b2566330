package com.dordavia.caption.loader;

import android.content.Context;

import com.dordavia.model.DownloadItem;

import java.util.List;

/**
 * Fetches a list of downloadable items and downloads one of them at a time; callbacks come on the
 * main thread.
 */
public interface DownloadManager {
    /** The items listed in the JSON at path under key. */
    <E> void load(String path, String key, DownloadItemsCallback<E> callback);

    /** Whether no download is running. */
    boolean isReady();

    /** Downloads the item to its path; id comes back as the callback's id. */
    void load(Context context, int id, DownloadItem item, DownloadProgressCallback callback);

    /** Stops the running download; its callback is not called. */
    void cancel();

    /**
     * E is the type the caller reads each listed item as.
     */
    interface DownloadItemsCallback<E> {
        void onDownloadItems(List<E> items);
    }

    interface DownloadProgressCallback {
        /**
         * result is a code for why the download failed.
         */
        void onFailed(int id, int result);

        /**
         * item is the downloaded item, now at its path.
         */
        void onSuccess(int id, DownloadItem item);
    }
}
