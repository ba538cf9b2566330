package com.dordavia.fragment;

import androidx.fragment.app.Fragment;

import com.dordavia.model.MediaModel;

/**
 * The media panel: a videos tab and a photos tab.
 */
public class CollagePanel extends Fragment {

    public interface Listener {
        void onMediaSelected(MediaModel media);
    }
}
