package com.dordavia.videoeditor.widgets;

import android.view.View;

/**
 * A ScrollViewListener under the music screen's names.
 */
public interface TimelineTouchListener extends ScrollViewListener {
    void onScrollStarted(View view, int scrollX, int scrollY, boolean appScroll);

    void onScrollChanged(View view, int scrollX, int scrollY, boolean appScroll);

    void onScrollFinished(View view, int scrollX, int scrollY, boolean appScroll);

    @Override
    default void onScrollBegin(View view, int scrollX, int scrollY, boolean appScroll) {
        onScrollStarted(view, scrollX, scrollY, appScroll);
    }

    @Override
    default void onScrollProgress(View view, int scrollX, int scrollY, boolean appScroll) {
        onScrollChanged(view, scrollX, scrollY, appScroll);
    }

    @Override
    default void onScrollEnd(View view, int scrollX, int scrollY, boolean appScroll) {
        onScrollFinished(view, scrollX, scrollY, appScroll);
    }
}
