package com.dordavia.ui;

/**
 * An item on a ThumbNailLine: its id, its time range in ms and its label.
 */
public class SubInfo {
    /**
     * Fixed for the item's life; ThumbNailLine finds items by it.
     */
    private final int id;
    private int start;
    private int end;
    private final String text;

    public SubInfo(int id, int start, int end, String text) {
        this.id = id;
        this.start = start;
        this.end = end;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public String getText() {
        return text;
    }

    /**
     * Stored as given and unchecked; ThumbNailLine's drag keeps end at least 100 ms past start.
     */
    public void setTimeRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
