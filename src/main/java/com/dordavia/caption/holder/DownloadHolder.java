/*
 * Forwards list loads and single-item downloads to a DownloadLoader and passes the results to an
 * ItemReceiver held through a weak reference. Each entry point and each callback checks isSet
 * first, so results that arrive after the receiver has been collected are dropped. set must run
 * before any call, because isSet reads the reference that set creates.
 */
package com.dordavia.caption.holder;

import android.content.Context;

import com.dordavia.R;
import com.dordavia.manager.DownloadTracker;
import com.dordavia.model.DownloadItem;
import com.dordavia.caption.loader.DownloadLoader;
import com.dordavia.caption.loader.DownloadManager;
import com.dordavia.caption.view.ItemReceiver;

import java.util.List;

public class DownloadHolder<E> extends WeakHolder<ItemReceiver> {
    private DownloadManager manager;

    public DownloadHolder(Context context) {
        manager = new DownloadLoader(context);
    }

    public void load(String path, String key) {
        if (!isSet()) {
            return;
        }
        reference.get().onLoadStart();
        // The receiver gets onLoadStart before the request, and only gets onItems if it is still
        // reachable when the callback fires.
        manager.load(path, key, new DownloadManager.DownloadItemsCallback<E>() {
            @Override
            public void onDownloadItems(List<E> items) {
                if (!isSet()) {
                    return;
                }
                reference.get().onItems(items);
            }
        });
    }

    public boolean isReady() {
        return manager.isReady();
    }

    /**
     * Unlike the list load, this sends no start notice. The receiver hears only success or failure
     * for the given id.
     */
    public void load(final Context context, final int id, final DownloadItem item) {
        if (!isSet()) {
            return;
        }
        manager.load(context, id, item, new DownloadManager.DownloadProgressCallback() {

            @Override
            public void onFailed(int id, int result) {
                if (!isSet()) {
                    return;
                }
                // The manager's result code is discarded, so the receiver always gets the
                // download_failed string resource id for any failure.
                reference.get().onFailed(id, R.string.download_failed);
            }

            @Override
            public void onSuccess(int id, DownloadItem item) {
                if (!isSet()) {
                    return;
                }
                // The item is tracked only when the receiver is still set, so a success that
                // arrives after the receiver is gone is not recorded.
                DownloadTracker.getInstance().track(item);
                reference.get().onSuccess(id, item);
            }
        });
    }

    public void cancel() {
        if (!isSet()) {
            return;
        }
        manager.cancel();
    }
}
