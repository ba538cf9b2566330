package com.dordavia.caption.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dordavia.effect.EffectManager;
import com.dordavia.model.TextSegment;
import com.vecore.base.lib.utils.ThreadPoolUtils;

import java.util.Collections;
import java.util.List;

/**
 * Loads the sticker templates as EffectTemplate items, a segment per group of the data file, in the
 * file's order: there are no flat list and no newest-first order for them.
 */
public class StickerItemLoader implements ItemLoader {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public StickerItemLoader(Context context) {
        // Keeps the application context, since it is used on a worker thread after the call
        // returns.
        this.context = context.getApplicationContext();
    }

    @Override
    public void load(boolean flat, boolean newestFirst, final ItemsCallback callback) {
        ThreadPoolUtils.executeEx(new Runnable() {
            @Override
            public void run() {
                List<TextSegment> groups;
                try {
                    // Only the first call reads and unpacks the assets. Later calls get the cached
                    // groups.
                    groups = EffectManager.getInstance().loadTemplates(context);
                } catch (Exception e) {
                    Log.e("StickerItemLoader", "no sticker templates", e);
                    // A failed read still answers the callback, with no segments, so the caller is
                    // never left waiting.
                    groups = Collections.emptyList();
                }
                final List<TextSegment> result = groups;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onItems(result);
                    }
                });
            }
        });
    }
}
