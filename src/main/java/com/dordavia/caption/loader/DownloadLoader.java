/*
 * Loads a list of downloadable items and downloads single items, each on a pool thread, and posts
 * results to the main looper of the given context. The list load reads the whole body into memory,
 * parses it and hands on an empty list on any read or parse failure. An item download writes to a
 * temp file in the cache folder and renames it to the item's path only after a full, uncancelled
 * copy. busy and cancelled are shared between the caller, the worker and the main thread, hence
 * volatile.
 */
package com.dordavia.caption.loader;

import android.content.Context;
import android.os.Handler;

import com.dordavia.model.DownloadItem;
import com.vecore.base.lib.utils.ThreadPoolUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the list from a URL (http or file), a JSON object whose key holds an array of
 * {"name", "url"}, with each url taken relative to the list's; downloads an item's url to its path.
 */
public class DownloadLoader implements DownloadManager {
    private final Handler handler;
    private volatile boolean busy;
    private volatile boolean cancelled;

    public DownloadLoader(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    @Override
    public <E> void load(final String path, final String key, final DownloadItemsCallback<E> callback) {
        ThreadPoolUtils.executeEx(new Runnable() {
            @Override
            public void run() {
                final List<DownloadItem> items = new ArrayList<>();
                try (InputStream in = new URL(path).openStream()) {
                    ByteArrayOutputStream text = new ByteArrayOutputStream();
                    copy(in, text, false);
                    // key names the array in the top-level object; a missing key or a malformed
                    // entry counts as a parse failure and empties the list.
                    JSONArray array = new JSONObject(text.toString("UTF-8")).getJSONArray(key);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        // Each url resolves against the list's own URL, so a bare file name lands
                        // in the list's folder.
                        items.add(new DownloadItem(item.getString("name"),
                                new URL(new URL(path), item.getString("url")).toString(), null));
                    }
                } catch (IOException | JSONException e) {
                    items.clear();
                }
                handler.post(new Runnable() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void run() {
                        callback.onDownloadItems((List<E>) (List<?>) items);
                    }
                });
            }
        });
    }

    @Override
    public boolean isReady() {
        return !busy;
    }

    @Override
    public void load(final Context context, final int id, final DownloadItem item, final DownloadProgressCallback callback) {
        // Set on the caller's thread so isReady turns false at once; only the posted result clears
        // it. cancelled is reset so an earlier cancel does not stop this download.
        busy = true;
        cancelled = false;
        ThreadPoolUtils.executeEx(new Runnable() {
            @Override
            public void run() {
                File target = new File(item.getPath());
                File part = null;
                boolean done = false;
                try {
                    target.getParentFile().mkdirs();
                    part = File.createTempFile("download", null, context.getCacheDir());
                    try (InputStream in = new URL(item.getUrl()).openStream();
                         OutputStream out = new FileOutputStream(part)) {
                        copy(in, out, true);
                    }
                    // A cancel during or after the copy leaves the target untouched, and the
                    // partial file is deleted.
                    done = !cancelled && part.renameTo(target);
                } catch (IOException e) {
                    done = false;
                }
                if (part != null && !done) {
                    part.delete();
                }
                final boolean success = done;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        busy = false;
                        // A cancelled download reports neither success nor failure, though busy is
                        // still cleared.
                        if (cancelled) {
                            return;
                        }
                        if (success) {
                            callback.onSuccess(id, item);
                        } else {
                            callback.onFailed(id, -1);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    /** A download stops early on cancel. */
    private void copy(InputStream in, OutputStream out, boolean download) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // The list read ignores cancel; a download checks it before every read, so a cancel stops
        // it within one 8192-byte buffer.
        while (!(download && cancelled) && (n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
