/*
 * Shows the editor's scenes as a sortable grid of thumbnails. It lets the user select a scene,
 * remove one after a confirmation dialog, or open the pickers that add images, videos or photos.
 * The attached context must implement SceneProvider, MediaEditHost and ListChangeListener. The
 * grid is bound to a SceneAdapter filled from the provider's scene list. selectedIndex is the one
 * selection read and written by the click, drag, remove and apply paths. Removing a scene changes
 * both the adapter and the provider's list, then rebinds the grid and notifies the listener.
 */
package com.dordavia.demo.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import com.vecore.models.MediaObject;
import com.vecore.models.MediaType;
import com.vecore.models.Scene;
import com.dordavia.EditorActivity;
import com.dordavia.ExtPhotoActivity;
import com.dordavia.R;
import com.dordavia.SelectMediaActivity;
import com.dordavia.MediaEditHost;
import com.dordavia.adapter.SceneAdapter;
import com.dordavia.fragment.BaseEditFragment;
import com.dordavia.model.ExtPicInfo;
import com.dordavia.model.VideoOb;
import com.dordavia.ui.DraggableAddGridView;
import com.dordavia.utils.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class VideoTransitionFragment extends BaseEditFragment {
    /**
     * sceneProvider, host and the listener field below all refer to the attached context, cast in
     * onAttach.
     */
    private SceneProvider sceneProvider;
    private MediaEditHost host;
    private SceneAdapter adapter;

    /**
     * The bundle is attached with no values put in it.
     */
    public static VideoTransitionFragment newInstance() {
        Bundle args = new Bundle();
        VideoTransitionFragment fragment = new VideoTransitionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows sceneLayout and hides llParteditAdd through the base class's setVisible.
     */
    public void setupViews() {
        setVisible(R.id.sceneLayout, true);
        setVisible(R.id.llParteditAdd, false);
    }

    /**
     * Returns selectedIndex, the selection kept by setSelected, onRemoveClick and the drag
     * listener, not the index field below.
     */
    public int getIndex() {
        return selectedIndex;
    }

    /**
     * Set by selectScene to the index it last applied.
     */
    private int index = 0;

    /**
     * Inserts the scene into the adapter only; the provider's list is not touched here. Only
     * amKind 1 keeps the ExtPicInfo, other kinds are tagged with null.
     */
    public void addMediaToScene(MediaObject mediaObject, int index, Scene scene, int amKind, ExtPicInfo extPicInfo) {
        adapter.insertScene(index, scene);
        // ensureVideoTag leaves an existing tag alone, so amKind and extPicInfo take effect only
        // for media that have no tag yet.
        if (amKind == 1) {
            ensureVideoTag(mediaObject, amKind, extPicInfo);
        } else {
            ensureVideoTag(mediaObject, amKind, null);
        }
    }

    /**
     * post queues selectScene behind work already waiting on the UI thread. gridView is set in
     * initViews, so calling this before onCreateView throws a NullPointerException.
     */
    public void selectSceneLater(final int selected) {
        gridView.post(new Runnable() {
            @Override
            public void run() {
                selectScene(selected);
            }
        });
    }


    /**
     * Supplies the live scene list, which this fragment both reads and removes from, and receives
     * the index to act on.
     */
    public interface SceneProvider {
        ArrayList<Scene> getScenes();

        void onSceneSelected(int index);
    }

    /**
     * Called after a scene has been removed from both the adapter and the provider's list.
     */
    public interface ListChangeListener {
        void onListChanged();
    }

    private ListChangeListener listener;
    private DraggableAddGridView gridView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The context must implement all three interfaces; otherwise these casts throw
        // ClassCastException during attach.
        sceneProvider = (SceneProvider) context;
        host = (MediaEditHost) context;
        listener = (ListChangeListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video_transition_layout, container, false);

        initViews();
        return rootView;
    }

    private void initViews() {
        gridView = findView(R.id.gridVideosDstArray);
        gridView.setOnItemClickListener(itemClickListener);
        gridView.setGridDragListener(gridDragListener);
        gridView.setItemSize(R.dimen.priview_item_width_plus, R.dimen.priview_item_height_plus);
        gridView.setDragEnabled(false);
        gridView.setSortable(true);

        // The grid is first bound to the raw scene list and then rebound to the adapter in
        // selectScene, so adapter setup must finish before the selectScene call below.
        gridView.setScenes(sceneProvider.getScenes());

        adapter = new SceneAdapter(getContext(),LayoutInflater.from(getContext()),true);
        adapter.setListener(adapterListener);

        for (Scene scene: sceneProvider.getScenes()) {
            // Gives each scene's first media a default tag of kind 0 if it has none, so
            // isSceneLocked can later read a VideoOb from it. A scene with no media makes get(0)
            // throw here.
            ensureVideoTag(scene.getAllMedia().get(0), 0, null);

            adapter.addScene(scene);
        }

        // selectedIndex is 0 on a new fragment, so the first scene is highlighted.
        selectScene(selectedIndex);

        findView(R.id.tvAddImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMediaPicker(false);
            }
        });

        findView(R.id.tvAddVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMediaPicker(true);
            }
        });

        findView(R.id.tvAddText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhotoPicker();
            }
        });

        findView(R.id.tvAddTransition).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 应用切换效果
                applyTransition();
            }
        });
    }

    private void applyTransition() {
        // Playback is stopped first, then the provider is handed the current selection.
        host.stopPlayback();
        sceneProvider.onSceneSelected(selectedIndex);
    }

    private void selectScene(int sel) {
        // Rebinding the adapter on each call refreshes the grid after the list has changed.
        gridView.setAdapter(adapter);  // 先设置adapter，再setSelected
        setSelected(sel);
        index = sel;
    }

    private SceneAdapter.SceneAdapterListener adapterListener = new SceneAdapter.SceneAdapterListener() {
        @Override
        public void onRemoveClick(int index) {
            // With one scene left, removal is refused and a warning is shown instead. The message
            // depends on the first media's type: a lone video gives just_only_one_video. Any other
            // type, or an exception during the lookup, keeps just_only_one_scene.
            if (adapter.getCount() == 1) {
                int res = R.string.just_only_one_scene;
                try {
                    Scene scene = adapter.getScene(0);
                    if (null != scene) {
                        List<MediaObject> mediaObjectList = scene.getAllMedia();
                        if (null != mediaObjectList && mediaObjectList.size() >= 1) {
                            MediaType mediaType = mediaObjectList.get(0).getMediaType();
                            if (mediaType == MediaType.MEDIA_VIDEO_TYPE) {
                                res = R.string.just_only_one_video;
                            } else if (mediaType == MediaType.MEDIA_IMAGE_TYPE) {
                                res = R.string.just_only_one_image;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showWarning(res);
            } else {
                // Clicking a scene's remove control is a request: it is stored as selected, and
                // removal happens only after the user confirms.
                selectedIndex = index;
                confirmRemove(removeCode);
            }
        }

        @Override
        public boolean isSceneLocked(int index) {
            // 如果外部 scene 集合被清空，此处返回可能出现 index out of bounds 的错误
            if (index >= sceneProvider.getScenes().size()) {
                return false;
            }

            Scene scene = sceneProvider.getScenes().get(index);
            VideoOb videoOb = (VideoOb) scene.getAllMedia().get(0).getTag();
            if (null == videoOb) {
                return false;
            }
            if (videoOb.lockFlag == 1) {
                return true;
            }
            return false;
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        // Uptime of the last accepted click.
        private long lastClickTime;
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clicks within 1000 ms of the last accepted one are dropped. Example: after a click
            // at 0, one at 500 is ignored and one at 1200 is accepted. Ignored clicks don't move
            // lastClickTime. A click only highlights and stops playback; unlike onItemSelected, it
            // doesn't call onSceneSelected.
            if ((SystemClock.uptimeMillis() - lastClickTime) < 1000) {
                return;
            }
            lastClickTime = SystemClock.uptimeMillis();
            setSelected(position);
            host.stopPlayback();
        }
    };

    private DraggableAddGridView.GridDragListener gridDragListener = new DraggableAddGridView.GridDragListener() {
        @Override
        public void onItemSelected(int index) {
            // The grid's selection goes straight to the provider, without changing the highlight
            // through setSelected.
            selectedIndex = index;
            sceneProvider.onSceneSelected(selectedIndex);
        }

        @Override
        public void onItemMoved(int newIndex) {

        }

        @Override
        public void onItemsChanged(final ArrayList<Scene> resultScenes, int removedCount) {

        }
    };

    /**
     * Starts at 0.
     */
    private int selectedIndex;

    /**
     * Updates the index, then refreshes the grid and the adapter's highlight. The provider is not
     * told.
     */
    private void setSelected(int selected) {
        selectedIndex = selected;
        gridView.notifyDataSetChanged();
        adapter.setSelected(selectedIndex);
    }

    private void openMediaPicker(final boolean isVideo) {
        // Both branches send REQUEST_MEDIA as the request code; only the other arguments differ.
        if (isVideo) {
            SelectMediaActivity.start(this.getContext(), false, 0, EditorActivity.REQUEST_MEDIA);
        } else {
            SelectMediaActivity.start(this.getContext(), true, false, 0, EditorActivity.REQUEST_MEDIA);
        }
    }

    private void openPhotoPicker() {
        ExtPhotoActivity.start(this.getContext(), EditorActivity.REQUEST_MEDIA);
    }

    /**
     * Builds a VideoOb from the media's trim start and end, passed for all three start/end pairs,
     * plus the given kind and picture info. Media that already carry a tag are left unchanged, so
     * repeated calls are harmless.
     */
    private void ensureVideoTag(MediaObject mediaObject, int amKind, ExtPicInfo extPicInfo) {
        // 设置初始video tag
        if (null == mediaObject.getTag()) {
            VideoOb videoOb = new VideoOb(mediaObject.getTrimStart(), mediaObject.getTrimEnd(), mediaObject.getTrimStart(),
                    mediaObject.getTrimEnd(), mediaObject.getTrimStart(),
                    mediaObject.getTrimEnd(), amKind, extPicInfo, 2);
            mediaObject.setTag(videoOb);
        }
    }

    /**
     * confirmRemove shows its dialog only for this code.
     */
    private final int removeCode = 455;

    /**
     * Shows a yes/no dialog with an empty title; "no" does nothing and "yes" removes the scene at
     * selectedIndex. The selection must not change while the dialog is open, because removal reads
     * it only when the user confirms.
     */
    private void confirmRemove(int code) {
        if (code == removeCode) {
            String message = getString(R.string.remove_item);
            DialogHelper.createAlertDialog(getContext(), "", message, getString(R.string.no),
                    new
                            DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            },
                    getString(R.string.yes),
                    new
                            DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    removeSelectedScene();
                                }
                            }, true, null).show();
        }
    }

    private void removeSelectedScene() {
        // The adapter removes by object and the provider's list by position, so both lists must
        // share the same order for the same scene to leave both.
        Scene scene = adapter.getScene(selectedIndex);
        host.stopPlayback();
        adapter.removeScene(scene);
        // 影响 drgview的 item count
        sceneProvider.getScenes().remove(selectedIndex);

        int size = sceneProvider.getScenes().size();
        // Keeps the selection in range after removing the last item, e.g. size 3 and index 3
        // becomes 2. An empty list gives -1, but the lone-scene check in onRemoveClick keeps at
        // least one scene.
        if (selectedIndex >= size) {
            selectedIndex = size - 1;
        }
        selectScene(selectedIndex);
        listener.onListChanged();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the adapter together with the view; initViews builds a new one when the view is
        // created again.
        adapter.release();
    }
}
