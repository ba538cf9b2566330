package com.dordavia.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dordavia.caption.holder.FlatListHolder;
import com.dordavia.caption.holder.WeakHolder;

/**
 * A template fragment: inflates its layout, makes its holder, which loads the data for it, and
 * lets the subclass set up its views.
 */
public abstract class BaseFragment extends Fragment {
    protected String TAG = "BaseFragment";
    protected View rootView;
    protected WeakHolder weakHolder;

    public abstract int getLayoutId();

    public abstract WeakHolder onCreateHolder();

    public void initView(View rootView) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // A new holder is made for each view creation, before initView, so initView can use it.
        weakHolder = onCreateHolder();
        weakHolder.set(this);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a FlatListHolder loads by itself once the view exists.
        if (weakHolder instanceof FlatListHolder) {
            ((FlatListHolder) weakHolder).load(true);
        }
    }

    /** A load that ends after this finds no receiver. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onCreateView never ran.
        if (weakHolder != null) {
            weakHolder.clear();
        }
    }

    protected <T extends View> T findViewById(int id) {
        return rootView.findViewById(id);
    }
}
