package com.dordavia.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * A fragment with a title, its root view and a lookup in it.
 */
public abstract class BaseFragment extends Fragment {
    protected String title;
    protected View rootView;

    protected <T extends View> T findView(int id) {
        // This works only once rootView is set; before then it throws NullPointerException.
        return rootView.findViewById(id);
    }
}
