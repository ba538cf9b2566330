package com.dordavia.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of items, such as the media of one album.
 */
public class TextSegment {
    private final String name;
    private final List<Object> items = new ArrayList<>();

    public TextSegment(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Typed as List<?>, so callers cast each item, as StickerFragment does.
     */
    public List<?> getItems() {
        return items;
    }

    public void add(Object item) {
        items.add(item);
    }
}
