/*
 * Lets the user pick videos, or in photo mode one photo, and returns the chosen paths to the
 * caller as a string list. A video fragment reports each check through onItemChecked, which
 * applies the selection rules: one pick when restricted, a limit when maxCount is above 0, and no
 * duplicate paths. refreshSelected updates the count text and the done button, and the done button
 * turns the selection into the result. A result from the text picture screen is passed through
 * unchanged.
 */
package com.dordavia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dordavia.adapter.VideoGridAdapter;
import com.dordavia.fragment.CollagePanel;
import com.dordavia.fragment.MediaListFragment;
import com.dordavia.fragment.MediaSelection;
import com.dordavia.fragment.SelectionStateProvider;
import com.dordavia.fragment.VideoSelectFragment;
import com.dordavia.model.MediaModel;

import java.util.ArrayList;

/**
 * The picker: returns the paths of the chosen media, or a text picture made on the way.
 */
public class SelectMediaActivity extends FragmentActivity implements MediaSelection.MediaSelectionListener,
        SelectionStateProvider, VideoGridAdapter.VideoSelectionListener {
    public static final String EXTRA_PHOTOS = "photos";
    public static final String EXTRA_RESTRICTED = "restricted";
    public static final String EXTRA_MAX = "max";
    /** The result: the chosen paths, or a text picture (ExtPicInfo) under EXTRA_EXT_PIC. */
    public static final String EXTRA_MEDIA = "media";
    public static final String EXTRA_EXT_PIC = "ext_pic";
    public static final int REQUEST_EXT_PHOTO = 105;

    /** Picks videos; restricted: one at a time; maxCount 0: no limit. */
    public static void start(Context context, boolean restricted, int maxCount, int requestCode) {
        start(context, false, restricted, maxCount, requestCode);
    }

    /**
     * context must be an Activity, since the result comes back through its onActivityResult; any
     * other Context fails at the cast.
     */
    public static void start(Context context, boolean photos, boolean restricted, int maxCount, int requestCode) {
        Intent intent = new Intent(context, SelectMediaActivity.class)
                .putExtra(EXTRA_PHOTOS, photos).putExtra(EXTRA_RESTRICTED, restricted).putExtra(EXTRA_MAX, maxCount);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * The picks in the order they were made; the result lists their paths in this order, and a
     * restricted pick drops items from the front.
     */
    private final ArrayList<MediaModel> selected = new ArrayList<>();
    private boolean restricted;
    private int maxCount;
    private TextView countText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_media);
        restricted = getIntent().getBooleanExtra(EXTRA_RESTRICTED, false);
        maxCount = getIntent().getIntExtra(EXTRA_MAX, 0);
        countText = findViewById(R.id.tvSelected);
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> paths = new ArrayList<>();
                for (MediaModel item : selected) {
                    paths.add(item.getPath());
                }
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_MEDIA, paths));
                finish();
            }
        });
        // Fragments are added only on a fresh start; after re-creation the fragment manager
        // restores the one already in the container, and adding again would stack a second.
        if (savedInstanceState == null && getIntent().getBooleanExtra(EXTRA_PHOTOS, false)) {
            MediaListFragment photos = MediaListFragment.newInstance();
            photos.setCallback(new CollagePanel.Listener() {
                @Override
                public void onMediaSelected(MediaModel media) {
                    // Photo mode has no separate done step: the pick is added and done is pressed,
                    // so the result holds this one path.
                    selected.add(media);
                    findViewById(R.id.btnDone).performClick();
                }
            });
            getSupportFragmentManager().beginTransaction().add(R.id.selectContainer, photos).commitNow();
        } else if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.selectContainer, new VideoSelectFragment()).commitNow();
        }
        // Shows a count of 0 and disables done until something is picked.
        refreshSelected();
    }

    @Override
    public int onItemChecked(MediaModel item) {
        // Each album lists its own items, so a video is known by its path: picked once only.
        MediaModel picked = find(item.getPath());
        // Unchecking removes the earlier pick with that path; when none is found the list is left
        // as it is.
        if (!item.checked) {
            selected.remove(picked);
        } else if (picked != null) {
            return MediaSelection.REDRAW;
        } else if (restricted && !selected.isEmpty()) {
            selected.add(item);
            return MediaSelection.RESELECT;
        } else if (maxCount > 0 && selected.size() >= maxCount) {
            return MediaSelection.REVERT;
        } else {
            selected.add(item);
        }
        return MediaSelection.REDRAW;
    }

    private MediaModel find(String path) {
        for (MediaModel item : selected) {
            if (item.getPath().equals(path)) {
                return item;
            }
        }
        return null;
    }

    /** A restricted pick keeps only the newest choice. */
    @Override
    public void onReselect() {
        // Removes from the front and unchecks each removed item, so its grid cell loses the mark
        // on refresh; only the newest pick is left.
        while (selected.size() > 1) {
            selected.remove(0).checked = false;
        }
        // Valid only in video mode, where the container holds a VideoSelectFragment.
        VideoSelectFragment fragment = (VideoSelectFragment) getSupportFragmentManager().findFragmentById(R.id.selectContainer);
        fragment.refreshAdapter();
    }

    @Override
    public void refreshSelected() {
        countText.setText(getString(R.string.selected_count, selected.size()));
        findViewById(R.id.btnDone).setEnabled(!selected.isEmpty());
    }

    @Override
    public boolean isRestricted() {
        return restricted;
    }

    /** The text picture cell is offered unless the pick is restricted. */
    @Override
    public boolean canAddTextPicture() {
        return !restricted;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request, or a cancelled one, leaves the picker open.
        if (requestCode == REQUEST_EXT_PHOTO && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
