package com.dordavia.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * An editing screen shown by the editor: its root view, lookups in it, and a back step.
 */
public abstract class BaseEditFragment extends Fragment {
    protected View rootView;
    protected Activity activity;
    protected Context hostContext;
    protected boolean hideBottomMenu;
    protected boolean singleSpan;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This is null until the fragment is attached.
        activity = getActivity();
    }

    protected <T extends View> T findView(int id) {
        // This works only once rootView is set; before then it throws NullPointerException.
        return rootView.findViewById(id);
    }

    /** Before the view exists this does nothing. */
    public void setVisible(int viewId, boolean visible) {
        View view = rootView == null ? null : rootView.findViewById(viewId);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void showWarning(int stringResId) {
        Toast.makeText(getContext(), stringResId, Toast.LENGTH_SHORT).show();
    }

    /** Items per row of the screen's list. */
    public int getItemSpan() {
        // By default there is one item per row.
        return 1;
    }

    /** Returns 0 once the back step is taken. */
    public int onBackPressed() {
        // By default the back step is taken at once.
        return 0;
    }
}
