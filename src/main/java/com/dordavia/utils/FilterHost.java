package com.dordavia.utils;

import com.vecore.models.VisualFilterConfig;

/**
 * Holds a filter selection: the picked entry of the filter menu, the filter's type and its config.
 */
public interface FilterHost {
    void setFilterMenuIndex(int index);

    int getFilterMenuIndex();

    VisualFilterConfig getLookupConfig();

    void setLookupConfig(VisualFilterConfig lookupConfig);

    int getFilterType();

    void setFilterType(int filterType);
}
