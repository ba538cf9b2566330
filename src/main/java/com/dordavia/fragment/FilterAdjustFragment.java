/*
 * Lets the user pick a lookup filter from a horizontal list and set its strength with a seek bar,
 * reporting each change to the attaching context through FilterCallback. onAttach takes the
 * callback, an optional action listener and a FilterHost from the context; onCreateView copies the
 * host's stored index and config; onViewCreated seeds the bar from that copy. A list tap goes to
 * the subclass's onFilterPicked, and applyFilter builds a fresh config from the picked model.
 * commitAndIsApplyToAll writes the selection and config back to the host, so it needs the view to
 * exist and onAttach must precede onCreate.
 */
package com.dordavia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vecore.models.VisualFilterConfig;
import com.dordavia.FilterActionListener;
import com.dordavia.R;
import com.dordavia.adapter.FilterAdapter;
import com.dordavia.fragment.callback.FilterCallback;
import com.dordavia.listener.ItemClickListener;
import com.dordavia.model.FilterItemModel;
import com.dordavia.utils.FilterHost;
import com.dordavia.utils.FilterHostProvider;

public abstract class FilterAdjustFragment extends BaseEditFragment {
    protected FilterCallback callback;
    protected FilterActionListener actionListener;

    private FilterHost host;

    public void setFilterHost(FilterHost host) {
        this.host = host;
    }

    /**
     * filterType is set in onCreate from the callback and set again in onCreateView from the
     * host's menu index when a host exists.
     */
    protected int filterType = 0, currentValue = 0;

    /**
     * Zero stands for no filter; the strength bar is enabled only when this is above zero.
     */
    private int selectedFilterId = 0;
    public void setApplyToAll(boolean applyToAll) {
        this.applyToAll = applyToAll;
    }

    /**
     * Read only in onCreateView to show or hide the check box, so it must be set before the view
     * is created.
     */
    protected boolean applyToAll = false;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostContext = context;
        // The context must implement FilterCallback, or this cast throws ClassCastException;
        // onCreate and every filter change call through it.
        callback = (FilterCallback) context;
        if (context instanceof FilterActionListener)
            actionListener = (FilterActionListener) context;

        // A host passed to setFilterHost earlier is replaced only when the context is itself a
        // host or a host provider.
        if (context instanceof FilterHost) {
            host = (FilterHost) context;
        }else if (context instanceof  FilterHostProvider) {
            host = ((FilterHostProvider) context).getFilterHost();
        }
    }

    /**
     * Pushes the current selection and config to the host. The check
     * box is read even when it is hidden, so the result is only meaningful with applyToAll set.
     */
    public boolean commitAndIsApplyToAll() {
        // With no host nothing is pushed, but the check box state is still returned.
        if (null != host) {
            host.setFilterMenuIndex(selectedFilterId);
            host.setLookupConfig(filterConfig);
        }
        return applyToAllCheckBox.isChecked();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filterType = callback.getFilterType();
    }

    protected abstract int getLayoutResId();

    private RecyclerView filterRecyclerView;
    protected FilterAdapter filterAdapter;

    private CheckBox applyToAllCheckBox;
    private SeekBar strengthSeekBar;
    private TextView valueText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (null != host) {
            filterType = host.getFilterMenuIndex();
            selectedFilterId = host.getFilterMenuIndex();
            // A copy, so the bar changes the stored config only through commitAndIsApplyToAll.
            VisualFilterConfig saved = host.getLookupConfig();
            // Only the id and strength are carried into the copy.
            filterConfig = saved == null ? null : new VisualFilterConfig(saved.getId()).setDefaultValue(saved.getDefaultValue());
        }

        rootView = inflater.inflate(getLayoutResId(), container, false);

        // When hidden, the cancel and confirm buttons get no listeners, so actionListener is never
        // called from here.
        if (hideBottomMenu) {
            findView(R.id.rlBottomMenu).setVisibility(View.GONE);
        } else {
            TextView tvTitle = findView(R.id.tvBottomTitle);
            tvTitle.setText(R.string.filter);
            findView(R.id.ivCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onCancel();
                    }
                }
            });
            findView(R.id.ivSure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null)
                        actionListener.onConfirm();
                }
            });

        }

        applyToAllCheckBox = findView(R.id.cbApplyToAll);
        filterRecyclerView = findView(R.id.recyclerViewFilter);
        valueText = findView(R.id.tvFilterValue);

        LinearLayoutManager filterLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        filterRecyclerView.setLayoutManager(filterLayoutManager);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        filterRecyclerView.setItemAnimator(itemAnimator);
        filterAdapter = new FilterAdapter(getContext());
        filterAdapter.setShowOriginal(true);
        filterAdapter.setItemClickListener(new ItemClickListener<Object>() {
            @Override
            public void onItemClick(int position, Object item) {
                onFilterPicked(position);
                // Position 0 disables the bar, so strength can only be dragged for a real filter
                // entry.
                strengthSeekBar.setEnabled(position > 0);
            }
        });

        strengthSeekBar = findView(R.id.sbarStrength);
        // The bar's first enabled state comes from the stored index, before any tap.
        strengthSeekBar.setEnabled(selectedFilterId > 0);

        filterRecyclerView.setAdapter(filterAdapter);

        // The box is hidden rather than removed, so commitAndIsApplyToAll can still read it.
        applyToAllCheckBox.setVisibility(applyToAll ? View.VISIBLE : View.GONE);
        return rootView;
    }


    @Override
    public int getItemSpan() {
        // singleSpan forces one column; otherwise the base span applies.
        if (singleSpan) {
            return 1;
        }
        return super.getItemSpan();
    }

    /**
     * Stays NaN until the user drags the bar, so a filter picked before any drag gets a NaN
     * strength, which onViewCreated later shows as 100%.
     */
    protected float pendingStrength = Float.NaN;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        float current = Float.NaN;

        if (null != filterConfig) {
            current = filterConfig.getDefaultValue();
        }

        // A missing config or a NaN strength shows 100%. Otherwise the 0..1 value is scaled,
        // so 0.35 shows 35.
        int progress = ((Float.isNaN(current))) ? 100 : Math.round(current * 100);
        strengthSeekBar.setProgress(progress);
        valueText.setText(progress + "%");
        strengthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress changes not made by the user update nothing and send no callback.
                if (fromUser) {
                    // Progress 35 becomes 0.35, the same 0..1 scale the config uses.
                    pendingStrength = progress / 100f;
                    valueText.setText(progress + "%");

                    // Without a config only the text and pendingStrength change; the value takes
                    // effect at the next applyFilter.
                    if (null != filterConfig) {
                        filterConfig.setDefaultValue(pendingStrength);
                        callback.onFilterChanged(filterConfig, selectedFilterId);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public VisualFilterConfig getFilterConfig() {
        return filterConfig;
    }

    protected VisualFilterConfig filterConfig = null;

    /**
     * 滤镜数据
     */
    void applyFilter(int filterId) {
        selectedFilterId = filterId;
        // A positive id looks up its model; if the adapter has none, the selection falls back to
        // 0, so applyFilter(3) with no model reports a type-0 config with id 0.
        if (filterId > 0) {

            FilterItemModel bean = filterAdapter.getFilterModel(filterId);
            if (null != bean) {
                // A new config is built each time, so strength from an earlier filter survives
                // only through pendingStrength.
                filterConfig = new VisualFilterConfig(bean.getFilterType());
                filterConfig.setDefaultValue(pendingStrength);
                callback.onFilterChanged(filterConfig, filterId);
            } else {
                selectedFilterId = 0;
                filterConfig = new VisualFilterConfig(0);
                callback.onFilterChanged(filterConfig, 0);
            }
        } else {
            filterConfig = new VisualFilterConfig(0);
            callback.onFilterChanged(filterConfig, filterId);
        }
    }

    /**
     * Called from the list's click handler with the tapped position, before the bar's enabled
     * state is updated.
     */
    public abstract void onFilterPicked(int position);


}
