package com.dordavia.manager;

/**
 * The settings of the editing screens.
 */
public class UIConfiguration {
    /** The address of the font list the text screens offer for download; null for none. */
    public String fontUrl;
}
