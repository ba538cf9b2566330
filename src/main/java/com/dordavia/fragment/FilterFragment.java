package com.dordavia.fragment;

import com.dordavia.R;

/**
 * The filter screen: the filter list and the strength bar of FilterAdjustFragment.
 */
public class FilterFragment extends FilterAdjustFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_filter;
    }

    @Override
    public void onFilterPicked(int position) {
        // The tapped position is mapped to the id of that filter in the adapter.
        applyFilter(filterAdapter.getItem(position).getId());
    }
}
