package com.dordavia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dordavia.R;

/**
 * A timeline screen (music, collage): its context, the panel fragments it shows inside its view,
 * and its own cancel (btnLeft) and confirm (btnRight) buttons.
 */
public abstract class BaseCollageFragment extends BaseFragment {

    /** Turns the host's menu on and off while the screen edits. */
    public interface MenuHandler {
        void setMenuEnabled(boolean enabled);
    }

    protected Context context;
    protected String tag;
    /** Shown inside another screen: the host gives the cancel and confirm buttons. */
    protected boolean embedded;
    protected MenuHandler menuHandler;
    /** True while the screen is resumed. */
    protected boolean isActive;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Layouts without these buttons skip the listener; an embedded screen gets its buttons
        // from the host.
        View cancel = view.findViewById(R.id.btnLeft);
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        View confirm = view.findViewById(R.id.btnRight);
        if (confirm != null) {
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onConfirm();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is set after super.onResume and cleared before super.onPause, so it is true only
        // between the two.
        isActive = true;
    }

    @Override
    public void onPause() {
        isActive = false;
        super.onPause();
    }

    /** Shows the fragment in the container, a view of this screen. */
    protected void changeFragment(int containerId, Fragment fragment) {
        // Unlike commit(), this still goes through after the state is saved, but the change can be
        // lost if that state is restored.
        getChildFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    /** Takes the fragment away; null does nothing. */
    protected void removeFragment(Fragment fragment) {
        // Only a fragment that is added is removed.
        if (fragment != null && fragment.isAdded()) {
            getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /** Leaves the screen, asking first if there are changes. */
    public abstract void onBackPressed();

    /** Keeps the screen's changes. */
    public abstract void onConfirm();
}
