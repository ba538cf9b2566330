/*
 * One shared instance records finished downloads by URL in the order they finished. track is
 * synchronized, so several threads can call it.
 */
package com.dordavia.manager;

import com.dordavia.model.DownloadItem;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The downloads finished in this run, by address.
 */
public class DownloadTracker {
    private static final DownloadTracker instance = new DownloadTracker();
    private final Map<String, DownloadItem> finished = new LinkedHashMap<>();

    public static DownloadTracker getInstance() {
        return instance;
    }

    public synchronized void track(DownloadItem item) {
        // If an item with the same URL is tracked again, it replaces the old entry but keeps that
        // entry's original position in the order.
        finished.put(item.getUrl(), item);
    }
}
