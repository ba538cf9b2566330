package com.dordavia.caption.loader;

import com.dordavia.model.TextSegment;

import java.util.List;

/**
 * Loads items grouped in segments and hands them on the main thread.
 */
public interface ItemLoader {
    interface ItemsCallback {
        void onItems(List<TextSegment> items);
    }

    /**
     * flat: one list of everything rather than segments; orderByHot: newest first.
     */
    void load(boolean flat, boolean orderByHot, ItemsCallback callback);
}
