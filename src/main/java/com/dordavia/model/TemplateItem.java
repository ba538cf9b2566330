package com.dordavia.model;

/**
 * One frame of a sticker template: its image file.
 */
public class TemplateItem {
    /**
     * Public and mutable, and read directly, e.g. for a template's first frame.
     */
    public String path;

    public TemplateItem(String path) {
        this.path = path;
    }
}
