package com.dordavia.caption.loader;

import com.dordavia.model.TextSegment;

import java.util.List;

/**
 * Loads items grouped in segments and hands them on the main thread.
 */
public interface ItemLoader {
    /**
     * segments may be empty, as when nothing is found or reading fails.
     */
    interface ItemsCallback {
        void onItems(List<TextSegment> segments);
    }

    /**
     * flat: one list of everything rather than segments; newestFirst: newest first.
     */
    void load(boolean flat, boolean newestFirst, ItemsCallback callback);
}
