package com.dordavia.fragment;

import androidx.fragment.app.Fragment;

/**
 * A panel shown inside an editing screen's view.
 */
public abstract class PanelFragment extends Fragment {

    /** What a panel tells its screen. */
    public interface Callback {
    }
}
