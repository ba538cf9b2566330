package com.dordavia.fragment;

import com.dordavia.model.MediaModel;

/**
 * The selection a picker works on.
 */
public class MediaSelection {
    /** onItemChecked's answers: redraw the grid, choose again, or revert the check. */
    public static final int REDRAW = 0, RESELECT = 1, REVERT = 2;

    public interface MediaSelectionListener {
        /**
         * The item's checked flag is already flipped; returns REDRAW, RESELECT or REVERT.
         */
        int onItemChecked(MediaModel item);

        void onReselect();

        void refreshSelected();
    }
}
