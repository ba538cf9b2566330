package com.dordavia.videoeditor.widgets;

import android.view.View;

/**
 * Scrolls of a timeline. appScroll is true for a scroll the app asked for (appScrollTo), false for
 * the user's drag and its fling.
 */
public interface ScrollViewListener {
    /**
     * The timeline scroller sends begin and end only around the user's touch, with appScroll
     * false; an app scroll gets progress calls alone.
     */
    void onScrollBegin(View view, int scrollX, int scrollY, boolean appScroll);

    void onScrollProgress(View view, int scrollX, int scrollY, boolean appScroll);

    void onScrollEnd(View view, int scrollX, int scrollY, boolean appScroll);
}
