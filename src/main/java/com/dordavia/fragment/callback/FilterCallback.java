package com.dordavia.fragment.callback;

import com.vecore.models.VisualFilterConfig;

/**
 * The host of a filter screen: the type of the filter in use, and each change the screen makes.
 */
public interface FilterCallback {
    int getFilterType();

    void onFilterChanged(VisualFilterConfig config, int filterId);
}
