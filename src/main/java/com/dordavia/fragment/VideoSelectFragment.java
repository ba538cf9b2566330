/*
 * Lists the device's videos in a grid for selection and lets the user narrow the grid to one
 * bucket from a popup. Videos are read through ImageManager into the imageList field, filtered by
 * populateVideos into videoItems and handed to VideoGridAdapter, with thumbnails from a
 * GalleryImageFetcher built in onCreate. The bucket popup counts each bucket's usable videos on a
 * pool thread and posts the names to a main-looper Handler, which fills BucketAdapter and shows
 * the popup. bucketKeys holds the matching bucket ids in the same order. Clicks flip an item's
 * checked flag and let the listener keep, revert or redraw.
 */
package com.dordavia.fragment;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vecore.base.cache.GalleryImageFetcher;
import com.vecore.base.cache.ImageCache;
import com.vecore.base.gallery.IImage;
import com.vecore.base.gallery.IImageList;
import com.vecore.base.gallery.IVideo;
import com.vecore.base.gallery.ImageManager;
import com.vecore.base.lib.utils.ThreadPoolUtils;
import com.dordavia.ExtPhotoActivity;
import com.dordavia.R;
import com.dordavia.SelectMediaActivity;
import com.dordavia.adapter.BucketAdapter;
import com.dordavia.adapter.VideoGridAdapter;
import com.dordavia.model.MediaModel;
import com.dordavia.ui.BounceGridView;
import com.dordavia.ui.BucketListView;
import com.dordavia.ui.LoadingDialog;
import com.dordavia.utils.DialogHelper;
import com.dordavia.utils.FileUtils;
import com.dordavia.utils.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 视频添加
 */
public class VideoSelectFragment extends BaseFragment {

    /**
     * Filtered items of the bucket on screen; kept across onStop so onStart can reuse them without
     * a new query.
     */
    private ArrayList<MediaModel> videoItems = new ArrayList<>();
    /**
     * Bucket ids in popup order: popup row i+1 uses bucketKeys index i, because row 0 is the
     * all-videos entry.
     */
    private ArrayList<String> bucketKeys = new ArrayList<>();
    private MediaSelection.MediaSelectionListener listener;
    private VideoGridAdapter.VideoSelectionListener videoListener;
    private LoadingDialog loadingDialog;

    private GalleryImageFetcher imageFetcher;


    private BounceGridView gridView;
    private VideoGridAdapter adapter;
    private BucketAdapter bucketAdapter;
    //无视频
    private RelativeLayout noVideosView;
    private LinearLayout bucketsLayout;
    private TextView bucketNameText;
    private ImageView bucketArrow;

    /**
     * 是当前path下的素材集合
     */
    private IImageList imageList;
    /**
     * Supplies isRestricted, which hides the external picker entry at position 0 and is passed to
     * the grid adapter.
     */
    private SelectionStateProvider provider;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each cast throws ClassCastException unless the host implements all three interfaces.
        listener = (MediaSelection.MediaSelectionListener) context;
        provider = (SelectionStateProvider) context;
        videoListener = (VideoGridAdapter.VideoSelectionListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getString(R.string.select_media_title_video);
        // Built here, before onCreateView, because the grid adapter needs the fetcher when it is
        // created.
        initImageFetcher();
    }

    /**
     * 刷新视频列表
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化Image加载器
     */
    private void initImageFetcher() {
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getActivity(), "video_thumbnails");
        cacheParams.setMemCacheSizePercent(0.1f); // 图像缓存占设备可用内存的百分比

        // Thumbnails are requested at the grid item's width and height from resources.
        int thumbWidth = getResources().getDimensionPixelSize(R.dimen.video_list_grid_item_width);
        int thumbHeight = getResources().getDimensionPixelSize(R.dimen.video_list_grid_item_height);

        imageFetcher = new GalleryImageFetcher(getActivity(), thumbWidth, thumbHeight);
        imageFetcher.setLoadingImage(null);

        // 添加缓存管理器
        imageFetcher.addImageCache(getActivity(), cacheParams);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.video_select_layout, container, false);
        gridView = findView(R.id.gridVideosSelector);
        //没有视频
        noVideosView = findView(R.id.rlNoVideos);
        bucketsLayout = findView(R.id.llVideoBucket);
        bucketNameText = findView(R.id.tvVideoBuckname);
        bucketArrow = findView(R.id.ivVideoBucket);

        bucketNameText.setText(R.string.all_video);
        bucketsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBucketPopup(view);
            }
        });


        adapter = new VideoGridAdapter(getActivity(), imageFetcher, provider.isRestricted());
        // This is the same host object as videoListener, taken again from getActivity().
        adapter.setSelectionListener((VideoGridAdapter.VideoSelectionListener) getActivity());
        bucketAdapter = new BucketAdapter(getActivity(), true);

        //事件监听
        gridView.setOnItemClickListener(itemClickListener);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Loading is paused only while flinging and resumed for idle or touch scrolling.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Pause fetcher to ensure smoother scrolling when flinging
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)
                    imageFetcher.setPauseWork(true);
                else
                    imageFetcher.setPauseWork(false);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });


        gridView.setAdapter(adapter);
        return rootView;
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            onVideoItemClick(position);
        }
    };

    /**
     * 点击添加或取消添加
     *
     * @param pos 位置
     */
    private void onVideoItemClick(int pos) {
        // Position 0 opens the external picker only when a text picture may be added and the
        // provider is not restricted; in every other case it is treated as an ordinary media item.
        if (pos == 0 && videoListener.canAddTextPicture() && !provider.isRestricted()) {
            ExtPhotoActivity.startForResult(getActivity(), SelectMediaActivity.REQUEST_EXT_PHOTO);

        } else if (adapter.getCount() > 0) {
            MediaModel item = adapter.getMedia(pos);
            // The checked state is flipped before the listener is asked, so the listener sees the
            // new state. REDRAW redraws the grid, REVERT reverts the flip, RESELECT asks for a
            // reselect, and any other value keeps the flip without a redraw.
            item.checked = !item.checked;

            int cmd = listener.onItemChecked(item);
            if (cmd == MediaSelection.REDRAW) {
                adapter.notifyDataSetChanged();
            } else if (cmd == MediaSelection.REVERT) {
                item.checked = !item.checked;// 还原选中
            } else if (cmd == MediaSelection.RESELECT) {
                listener.onReselect();
            }
            // Runs after every command, including REVERT, so the selected list is refreshed
            // whatever the listener answered.
            listener.refreshSelected();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A non-empty list from an earlier load is reused; an empty result runs a full query again
        // on every start.
        if (videoItems.size() > 0) {
            adapter.setMediaList(videoItems);
        } else {
            loadAllVideos();
        }
    }


    /**
     * 获取全部视频
     */
    private void loadAllVideos() {
        // No duration check, no progress dialog, and isInit true so bucket ids are collected into
        // bucketKeys.
        loadVideos(false, false, true);
    }

    /**
     * 加载视频
     *
     * @param showProgress  是否显示进度
     * @param isInit        是否是第一次加载
     */
    private void loadVideos(boolean checkDuration, boolean showProgress, boolean isInit) {
        // Any earlier list is closed before a new one is opened in its place.
        if (imageList != null) {
            imageList.close();
            imageList = null;
        }

        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }

        if (showProgress) {
            loadingDialog = DialogHelper.showProgressDialog(getActivity(), getResources().getString(R.string.wait), true, true, null);
        }

        ArrayList<String> list = new ArrayList<>();

        // The first argument is true only when neither checkDuration nor showProgress is set,
        // which holds for every caller here.
        ImageManager.ImageListParam param = ImageManager.allVideos(!checkDuration && !showProgress, true);
        imageList = ImageManager.makeImageList(getActivity().getContentResolver(), param);
        if (imageList != null) {
            HashMap<String, String> bucketNames = imageList.getBucketIds();
            Iterator<Map.Entry<String, String>> iterator = bucketNames.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                if (key == null) {
                    continue;
                }
                // Only the first load appends bucket ids; later calls walk the map but store
                // nothing.
                if (isInit) {
                    bucketKeys.add(key);
                    list.add(bucketNames.get(key));
                }
            }
            // populateVideos reads imageList, so it must run before the list is closed on the next
            // line.
            populateVideos(true);
            imageList.close();
        }
    }

    /**
     * 填充视频数据在GridView
     *
     * @param showLoading 是否显示加载提示
     */
    private void populateVideos(boolean showLoading) {
        if (showLoading) {
            DialogHelper.showLoading(getActivity(), R.string.isloading);
        }

        videoItems.clear();
        // Fetcher tasks are told to exit early while the list is rebuilt; both the early return
        // and the normal end reset this to false.
        imageFetcher.setExitTasksEarly(true);
        if (imageList == null) {
            imageFetcher.setExitTasksEarly(false);
            return;
        }

        // A row is skipped if it fails to load (the exception is caught so one bad row does not
        // stop the loop), is null, has an empty path, an id of 0 or less, a duration under 1500, a
        // missing file or a name ending in .wmv. A clip with duration 1200 is therefore dropped.
        for (int i = 0; i < imageList.getCount(); i++) {
            IImage curVideo = null;
            try {
                curVideo = imageList.getImageAt(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (curVideo == null || TextUtils.isEmpty(curVideo.getDataPath())
                    || curVideo.getId() <= 0
                    || ((IVideo) curVideo).getDuration() < 1500) {
                continue;
            }
            File file = new File(curVideo.getDataPath());
            if (!file.exists() || file.getName().endsWith(".wmv")) {
                continue;
            }
            MediaModel item = new MediaModel(curVideo);
            videoItems.add(item);
        }

        // The adapter receives the same videoItems instance that the next call clears.
        adapter.setMediaList(videoItems);
        imageFetcher.setExitTasksEarly(false);

        if (showLoading) {
            DialogHelper.dismissLoading();
        }
        // The empty view is updated through the handler, which first checks that the activity is
        // still alive.
        handler.sendEmptyMessage(MSG_UPDATE_EMPTY);
    }


    private PopupWindow popupWindow;
    private View anchorView;
    //解决菜单快速点击显示2次PopupWindow
    private long lastPopupTime;

    /**
     * 显示相册列表弹窗
     */
    private void showBucketPopup(View view) {
        // A second tap within 1000 ms of uptime is ignored, and the timestamp is stamped before
        // any work.
        if (SystemClock.uptimeMillis() - lastPopupTime < 1000) {
            return;
        }
        lastPopupTime = SystemClock.uptimeMillis();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View layout = inflater.inflate(R.layout.popup_window, null);
        this.anchorView = view;

        // This param is reused inside the loop, with mBucketId changed for each bucket in turn.
        final ImageManager.ImageListParam param = ImageManager.allVideos(true, true);
        // Taken here, so the scan does not need the activity, which is gone once the user leaves.
        final ContentResolver resolver = getActivity().getContentResolver();
        final IImageList allVideos = ImageManager.makeImageList(resolver, param);
        // Cleared on the UI thread and refilled by the pool thread in the same order as the names
        // list.
        bucketKeys.clear();
        ThreadPoolUtils.executeEx(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> list = new ArrayList<>();
                // With no list, only the "all videos" row is shown.
                HashMap<String, String> bucketNames = new HashMap<>();
                if (null != allVideos) {
                    bucketNames = allVideos.getBucketIds();
                    allVideos.close();
                }
                Iterator<Map.Entry<String, String>> iterator = bucketNames.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    String key = entry.getKey();
                    if (key == null) {
                        continue;
                    }

                    param.mBucketId = key;
                    // Each bucket's list is counted and closed here; the imageList field the grid
                    // shows is left alone.
                    IImageList bucketList = ImageManager.makeImageList(resolver, param);
                    if (null == bucketList) {
                        continue;
                    }

                    // Uses the same filter as populateVideos, with FileUtils for existence and the
                    // .wmv test on the full path; buckets counting 0 are left out of both keys and
                    // names, which keeps them aligned.
                    int count = 0;
                    for (int i = 0; i < bucketList.getCount(); i++) {
                        IVideo curVideo = (IVideo) bucketList.getImageAt(i);
                        if (curVideo == null || TextUtils.isEmpty(curVideo.getDataPath())
                                || curVideo.getId() <= 0
                                || curVideo.getDuration() < 1500
                                || !FileUtils.isExist(curVideo.getDataPath())
                                || curVideo.getDataPath().endsWith(".wmv")) {
                            continue;
                        }
                        count++;
                    }
                    bucketList.close();

                    if (count < 1) {
                        continue;
                    }

                    bucketKeys.add(key);
                    list.add(bucketNames.get(key));
                }
                // The names go to the main thread; the popup appears only once the scan ends, and
                // the name list is not all videos row.
                handler.obtainMessage(MSG_SHOW_BUCKETS, list).sendToTarget();
            }
        });

        // BucketListView is cast from the view that TimeUtils finds in the popup layout.
        BucketListView bucketView = (BucketListView) TimeUtils.findViewById(layout, R.id.lvBucket);
        bucketView.setAdapter(bucketAdapter);
        // The last argument makes the popup focusable.
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);


        bucketView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Row 0 reloads all videos; other rows are offset by one, so row 3 uses bucket
                // name 2 and bucketKeys.get(2).
                if (position == 0) {//全部
                    bucketNameText.setText(R.string.allvideo);
                    // isInit is false here so bucketKeys is not appended to again.
                    loadVideos(false, false, false);
                } else {
                    bucketNameText.setText(bucketAdapter.getBucketName(position - 1));
                    // The second argument differs from the scan's allVideos(true, true); mBucketId
                    // narrows the query to the chosen bucket.
                    ImageManager.ImageListParam param = ImageManager.allVideos(true, false);
                    param.mBucketId = bucketKeys.get(position - 1);
                    // The list shown so far is closed before the bucket's list replaces it.
                    if (imageList != null) {
                        imageList.close();
                    }
                    imageList = ImageManager.makeImageList(getActivity().getContentResolver(), param);
                    // Filters the bucket's list into videoItems with the loading dialog shown.
                    populateVideos(true);
                }
                popupWindow.dismiss();
            }
        });
        popupWindow.setTouchable(true);
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.white));
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // The arrow goes back to the dropdown icon on every dismiss, whether by a row
                // click or otherwise.
                bucketArrow.setImageResource(R.drawable.select_bucket_dropdown);
            }
        });

    }


    /**
     * Message codes shared by populateVideos, the bucket scan and the handler below.
     */
    private final int MSG_UPDATE_EMPTY = 6;
    private final int MSG_SHOW_BUCKETS = 11;
    /**
     * Bound to the main looper, so views are touched on the UI thread even when the pool thread
     * posts.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @TargetApi(17)
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_EMPTY:
                    // isDestroyed needs API 17, hence the TargetApi; messages arriving after the
                    // activity is gone are dropped.
                    if (getActivity() == null || getActivity().isDestroyed()) {
                        return;
                    }
                    noVideosView.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
                    break;
                case MSG_SHOW_BUCKETS:
                    if (getActivity() == null || getActivity().isDestroyed()) {
                        return;
                    }
                    List<String> list = (List<String>) msg.obj;
                    bucketAdapter.setBuckets(list);
                    // anchorView is the bucket bar saved when the popup was requested.
                    popupWindow.showAsDropDown(anchorView);
                    bucketArrow.setImageResource(R.drawable.select_bucket_dropup);
                    break;
            }
        }
    };


    @Override
    public void onDestroy() {
        // The list is closed, the adapter released, the grid detached and the fetcher cache
        // cleaned before super runs.
        if (null != imageList) {
            imageList.close();
            imageList = null;
        }
        adapter.release();
        gridView.setAdapter(null);//先置空
        imageFetcher.cleanUpCache();
        imageFetcher = null;
        super.onDestroy();
    }

    /**
     * Needs the view to exist; resets the label and reloads all videos without collecting bucket
     * ids again.
     */
    public void resetToAllVideos() {
        bucketNameText.setText(R.string.all_video);
        loadVideos(false, false, false);
    }


}
