package com.dordavia.model;

/**
 * A part of a sticker template's frames (intro, loop or outro), as the time span they take from the
 * template's start, in ms.
 */
public class TemplateSegment {
    private final int begin;
    private final int end;

    public TemplateSegment(int begin, int end) {
        this.begin = begin;
        this.end = end;
    }

    public int getBegin() {
        return begin;
    }

    public int getEnd() {
        return end;
    }

    public int getDuration() {
        // For example, begin 500 and end 2000 give 1500 ms. The result is negative if end is
        // before begin.
        return end - begin;
    }
}
