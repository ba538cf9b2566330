/*
 * Abstract base for the collage editing screen: it keeps a horizontal thumbnail timeline, a list
 * of collage items and an add/edit panel in step with the host editor's player. onCreateView
 * builds a CollageModel from the DataManager collage data and an adapter over its list, and
 * onViewCreated sizes the timeline and binds the click, touch and scroll listeners. The player's
 * first onPrepared places the video on the strip and posts scrollRunnable, which rewinds and
 * redraws the items. After that, every player position goes through seekTo, which scrolls the
 * strip and updates the labels, while a user drag pauses the player and seeks it. Subclasses
 * supply item creation, selection, deletion, playback toggling and media handling, and they share
 * selectedCollage, currentItem and editingExisting with the mode methods at the end of the class.
 */
package com.dordavia.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vecore.VirtualVideo;
import com.vecore.base.lib.utils.CoreUtils;
import com.dordavia.DataManager;
import com.dordavia.EditorActivity;
import com.dordavia.R;
import com.dordavia.adapter.CollageAdapter;
import com.dordavia.listener.ItemClickListener;
import com.dordavia.model.CollageInfo;
import com.dordavia.model.MediaModel;
import com.dordavia.mvp.model.CollageModel;
import com.dordavia.ui.CollageItemView;
import com.dordavia.ui.OnThumbTouchListener;
import com.dordavia.ui.ScrollLayout;
import com.dordavia.ui.SubInfo;
import com.dordavia.ui.ThumbNailLine;
import com.dordavia.utils.ValueFormatter;
import com.dordavia.videoeditor.widgets.ScrollViewListener;
import com.dordavia.videoeditor.widgets.TimelineHorizontalScrollView;
import com.dordavia.videoeditor.widgets.ViewTouchListener;

import java.util.ArrayList;

public abstract class CollageFragment extends BaseCollageFragment {
    protected FrameLayout panelContainer;
    protected CollageAdapter adapter;
    /**
     * Tells the first onPrepared apart from later ones; onCreateView clears it so a recreated view
     * lays out the video again.
     */
    private boolean initialized = false;
    protected boolean editing = false;
 
    /**
     * Width of the play-state button in pixels; layoutTimeline subtracts it from half the screen
     * width to get the strip's start offset.
     */
    private int playStateSize;
    private View mediaTypeLayout;
    private View recycleParent;
    private TextView addedText;
    private LinearLayout subtitleLine;
    private Button addButton;
    private View deleteButton;
    private View editButton;
    protected PanelFragment.Callback panelCallback;
    private ImageView playStateView;
    private TextView progressText;
    protected ThumbNailLine thumbNailLine;
    private View wordHintView;
    private TimelineHorizontalScrollView timelineScroll;
    /**
     * Length of the video in milliseconds, read from the editor in onViewCreated and in each
     * onPrepared; toPixels divides by it and layoutTimeline sizes the strip from it.
     */
    protected int duration = 1000;
    private int halfScreenWidth = 0;
    /**
     * Filled by thumbNailLine.computeSize: index 0 is the strip width and index 1 its height, both
     * in pixels.
     */
    private int[] timelineSize;
    /**
     * onCreateView reads this for the scroll layout ratio before onViewCreated sets it from the
     * editor, so that ratio uses the value held when the view is created.
     */
    private int pixelsPerSecond = 500;
    protected ScrollLayout scrollLayout;
    private TextView titleText;
    protected ViewGroup fragmentParent;
    protected ViewGroup addLayout;
    protected EditorActivity editor;
    private CollagePanel subPanel;

    public void setPixelsPerSecond(int pixelsPerSecond) {
        this.pixelsPerSecond = pixelsPerSecond;
    }

    boolean isParentVisible() {
        // True only while the panel host is on screen, which showSubPanel sets and showMainView
        // clears.
        return null != fragmentParent && fragmentParent.getVisibility() == View.VISIBLE;
    }

    private RadioGroup formatGroup;
    private RadioButton videoRadio;
    private RadioButton photoRadio;
    private DisplayMetrics metrics;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an EditorActivity; any other context makes this cast throw
        // ClassCastException.
        editor = (EditorActivity) context;
    }

    protected CollageModel collageManager;
    private RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // A new model is built on each view creation, so every view starts from the DataManager
        // data as it stands at that point.
        collageManager = new CollageModel(DataManager.getInstance().getCollageData());
        rootView = inflater.inflate(R.layout.fragment_collage_layout, container, false);
        scrollLayout = findView(R.id.collageScrollLayout);
        //计算像素比
        Rect rc = new Rect();
        container.getGlobalVisibleRect(rc);
        Rect rp = new Rect();
        ((ViewGroup) container.getParent()).getGlobalVisibleRect(rp);
        // The ratio is pixels per second over the visible height of the container's parent: 500
        // over a 1000 px parent gives 0.5. The container passed in must not be null and must have
        // a ViewGroup parent.
        scrollLayout.setRatio(pixelsPerSecond / ((float) rp.height()));
        addedText  = findView(R.id.tvAdded);
        addedText.setVisibility(View.GONE);
        editing = false;
        addLayout = findView(R.id.add_layout);
        fragmentParent = findView(R.id.fragmentParent);
        fragmentParent.setVisibility(View.GONE);
        initialized = false;
        metrics = CoreUtils.getMetrics();

        playStateSize = context.getResources().getDimensionPixelSize(R.dimen.add_sub_play_state_size);
        wordHintView = findView(R.id.word_hint_view);
        progressText = findView(R.id.tvAddProgress);
        playStateView = findView(R.id.ivPlayerState);

        timelineScroll =findView(R.id.priview_subtitle_line);

        subtitleLine = findView(R.id.subtitleline_media);

        thumbNailLine = findView(R.id.subline_view);
        thumbNailLine.setCollageMode(true);

        addButton =  findView(R.id.btn_add_item);
        editButton =  findView(R.id.btn_edit_item);
        deleteButton =  findView(R.id.btn_del_item);
        titleText = findView(R.id.tvTitle);
        // Paired with removePlayerListener in onDestroyView, so player callbacks reach only a live
        // view.
        editor.addPlayerListener(playerListener);
        // The button's label also holds its state: the click handler compares it with the add and
        // complete strings to pick what to do.
        addButton.setText(R.string.add);

        recyclerView = findView(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new CollageAdapter(addedText,collageManager.getList());
        adapter.setTitleView(titleText);
        recyclerView.setAdapter(adapter);
        mediaTypeLayout = findView(R.id.mediaTypeLayout);
        recycleParent = findView(R.id.recycleParent);
        formatGroup = findView(R.id.rgFormat);
        videoRadio = findView(R.id.rbVideo);
        photoRadio = findView(R.id.rbPhoto);
        // Runs last because updateControls reads the adapter and titleText assigned above.
        updateControls();
        return rootView;
    }

    /**
     * In embedded mode the side buttons and title are hidden, and tmpBar shows only when there are
     * items; INVISIBLE keeps its space when the list is empty.
     */
    void updateControls() {
        updateEmptyState();
        if (embedded) {
            findView(R.id.btnLeft).setVisibility(View.GONE);
            findView(R.id.btnRight).setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            findView(R.id.tmpBar).setVisibility(adapter.getItemCount() > 0 ? View.VISIBLE : View.INVISIBLE);
        } else {
            findView(R.id.btnLeft).setVisibility(View.VISIBLE);
            findView(R.id.btnRight).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Duration must be read before layoutTimeline, because the strip width is computed from
        // it.
        duration = editor.getDuration();
        timelineScroll.setScrollEnabled(true);
        thumbNailLine.setEditable(true);
        thumbNailLine.setShowHandles(true);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(R.string.collage);
        layoutTimeline();
        setPixelsPerSecond(editor.getPixelsPerSecond());
        bindListeners();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        editor.removePlayerListener(playerListener);
        // Drops a pending scrollRunnable so resetTimeline cannot touch views that are being torn
        // down.
        handler.removeCallbacks(scrollRunnable);
        timelineScroll.removeScrollListener(scrollListener);
        thumbNailLine.setOnThumbTouchListener(null);
        // Rewinds the strip while timelineScroll is still referenced, so it starts at zero next
        // time.
        scrollTimelineTo(0);
        subPanel = null;
        if (null != panelContainer) {
            panelContainer.removeAllViewsInLayout();
        }
        if (null != currentItem) {
            // The overlay view is released here as well as in closePanel, so leaving the screen in
            // the middle of an edit does not keep it.
            currentItem.release();
            currentItem = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subPanel = null;
    }

    /**
     * Only the user's scrolls (appScroll false) pause and seek the player; a scroll that playback
     * asks for only moves the strip.
     */
    private ScrollViewListener scrollListener = new ScrollViewListener() {
        @Override
        public void onScrollBegin(View view, int x, int y, boolean appScroll) {
            // The strip's offset is synced on every callback, from both user and playback scrolls,
            // so drawn items stay under the scroll position.
            thumbNailLine.setScrollOffset(timelineScroll.getScrollX());
            if (!appScroll) {
                int millisecondPosition = timelineScroll.getProgress();
                // The user's drag pauses playback before the progress label moves.
                pausePlayback();
                updateProgress(millisecondPosition);
            }
        }

        @Override
        public void onScrollProgress(View view, int x, int y, boolean appScroll) {
            thumbNailLine.setScrollOffset(timelineScroll.getScrollX());
            if (!appScroll) {
                int millisecondPosition = timelineScroll.getProgress();
                editor.seekTo(millisecondPosition);
                updateProgress(millisecondPosition);
            }
        }

        @Override
        public void onScrollEnd(View view, int x, int y, boolean appScroll) {
            // The progress label is refreshed for both kinds of scroll, but only a user scroll
            // seeks the player.
            int millisecondPosition = timelineScroll.getProgress();
            thumbNailLine.setScrollOffset(timelineScroll.getScrollX());

            if (!appScroll) {
                editor.seekTo(millisecondPosition);
            }

            updateProgress(millisecondPosition);
        }
    };

    /**
     * The play-state icon tracks the command sent: pause icon while playing, play icon while
     * paused.
     */
    void startPlayback() {
        editor.start();
        playStateView.setImageResource(R.drawable.edit_music_pause);
    }

    void pausePlayback() {
        editor.pause();
        playStateView.setImageResource(R.drawable.edit_music_play);
    }

    /**
     * Position restored by later onPrepared calls when nothing is selected; closePanel resets it
     * to zero.
     */
    protected int currentPosition = 0;
    /**
     * Overlay view shown in panelContainer for the item being edited; closePanel removes and
     * releases it, and onDestroyView releases it.
     */
    protected CollageItemView currentItem;
    protected boolean resumePending = false;

    private void bindListeners() {
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Editing from this button clears editingExisting first, so seekTo stops
                // stretching the selected item while it is shown.
                editingExisting = false;
                pausePlayback();
                showSelected(currentItem);
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = addButton.getText().toString();
                pausePlayback();

                // Add creates an item at position 0 and then opens the media panel; complete hands
                // off to onComplete, and any other label does nothing.
                if (text.equals(getString(R.string.add))) {
                    addItem(true, 0);
                    showSubPanel();
                } else if (text.equals(getString(R.string.complete))) {
                    onComplete();
                }

            }
        });

        thumbNailLine.setOnThumbTouchListener(new OnThumbTouchListener() {

            // Keeps the latest values from onChanged so the touch-up callback can apply them;
            // start is stored but only end and delta are passed on.
            int start, end;
            int delta;

            @Override
            public void onChanged(int start, int end, int delta) {
                this.start = start;
                this.end = end;
                this.delta = delta;
            }

            @Override
            public void onTouchSide(boolean isLeft, int percent) {

            }

            @Override
            public void onTouchUp() {
                // A collage must be selected while its handles are dragged, because this calls
                // selectedCollage without a null check.
                selectedCollage .updateTime(end, delta);
            }
        });
        adapter.setOnItemClickListener(new ItemClickListener<CollageInfo>() {
            @Override
            public void onItemClick(int index, CollageInfo item) {
                selectCollage(item.getId());
            }
        });

        playStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCollage();
            }
        });

        // Added here and removed in onDestroyView, so the listener lives only with the view.
        timelineScroll.addScrollListener(scrollListener);
        timelineScroll.setViewTouchListener(new ViewTouchListener() {
            @Override
            public void onActionDown() {

            }

            @Override
            public void onActionMove() {
                int millisecondPosition = timelineScroll.getProgress();
                updateProgress(millisecondPosition);
            }

            @Override
            public void onActionUp() {
                // The touch state is reset before reading progress, then the label is refreshed to
                // where the finger lifted.
                timelineScroll.resetTouch();
                int millisecondPosition = timelineScroll.getProgress();
                updateProgress(millisecondPosition);
            }
        });
    }

    abstract void togglePlayback();

    abstract boolean showSelected(CollageItemView item);

    /** Deletes the selected item. */
    abstract void deleteCollage();

    /**
     * Leaves the panel: collapses the scroll layout, removes the sub-panel fragment, hides the
     * media-type bar and the panel host, and shows the add controls again.
     */
    void showMainView() {
        scrollLayout.setExpanded(false);
        removeFragment(subPanel);
        updateEmptyState();
        mediaTypeLayout.setVisibility(View.GONE);
        fragmentParent.setVisibility(View.GONE);
        addLayout.setVisibility(View.VISIBLE);
    }

    void updateEmptyState() {
        if (adapter.getItemCount() > 0) {
            recycleParent.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
        } else {
            recycleParent.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
        }
    }

    private void showSubPanel() {
        // Menus stay disabled while the panel is open; showAddMode and the other mode methods
        // enable them again.
        if(null != menuHandler ){
            menuHandler.setMenuEnabled(false);
        }
        addLayout.setVisibility(View.GONE);
        fragmentParent.setVisibility(View.VISIBLE);
        // The radio listeners check subPanel for null because onDestroyView and onDestroy set it
        // to null.
        videoRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != subPanel) {
                    subPanel.showVideos();
                }
            }
        });
        photoRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != subPanel) {
                    subPanel.showPhotos();
                }
            }
        });
        // One panel instance is reused across openings until the view or fragment is destroyed.
        if (null == subPanel) {
            subPanel = CollagePanel.newInstance();
        }
        // The panel opens on whichever media type the radio group has checked.
        subPanel.setVideoMode(formatGroup.getCheckedRadioButtonId() == R.id.rbVideo);
        subPanel.setOnToggleListener(new CollagePanel.OnToggleListener() {
            @Override
            public void onToggle() {
                scrollLayout.setExpanded(!scrollLayout.isExpanded());
            }
        });
        // Picks from the panel go to the subclass's photo or video listener, and a type change
        // inside the panel is copied back to the radio group.
        subPanel.setMediaCallback(new CollagePanel.MediaCallback() {
            @Override
            public void onPhotoMedia(MediaModel mediaModel) {
                getPhotoListener().onMediaClick(mediaModel);
            }

            @Override
            public void onVideoMedia(MediaModel mediaModel) {
                getVideoListener().onMediaClick(mediaModel);
            }

            @Override
            public void onMediaTypeChanged(boolean isVideo) {
                formatGroup.check(isVideo ? R.id.rbVideo : R.id.rbPhoto);
            }
        });
        changeFragment(R.id.fragmentParent, subPanel);
        recycleParent.setVisibility(View.GONE);
        mediaTypeLayout.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.GONE);
        findView(R.id.tmpBar).setVisibility(View.VISIBLE);
        findView(R.id.btnLeft).setVisibility(View.VISIBLE);
        findView(R.id.btnRight).setVisibility(View.VISIBLE);
    }

    abstract CollagePanel.OnMediaClickListener getPhotoListener();

    abstract CollagePanel.OnMediaClickListener getVideoListener();

    /**
     * Example: with a 1080 px screen and a 40 px button, half is 540 and the start offset is 500;
     * the strip then begins 500 px in and leaves 540 px after its end.
     */
    private void layoutTimeline() {
        halfScreenWidth = metrics.widthPixels / 2;
        timelineScroll.setStartOffset(halfScreenWidth - playStateSize);
        timelineSize = thumbNailLine.computeSize(duration, timelineScroll.getStartOffset());
        timelineScroll.setLineWidth(timelineSize[0]);
        timelineScroll.setDuration(duration);
        // Width gets the side width on both sides, and the left margin is reduced by the same
        // amount so content stays aligned with the start offset.
        LinearLayout.LayoutParams thumbLP = new LinearLayout.LayoutParams(timelineSize[0] + 2 * thumbNailLine.getSideWidth(),
                timelineSize[1]);
        thumbLP.setMargins(timelineScroll.getStartOffset() - thumbNailLine.getSideWidth(), 0,
                (halfScreenWidth - thumbNailLine.getSideWidth()), 0);
        thumbNailLine.setLayoutParams(thumbLP);
        // The row's width is the strip plus both margins, which adds up to strip width +
        // startOffset + halfScreenWidth, so both ends of the strip can scroll to the middle of the
        // screen.
        FrameLayout.LayoutParams subtitleParams = new FrameLayout.LayoutParams(thumbLP.width + thumbLP.leftMargin
                + thumbLP.rightMargin,
                thumbLP.height);
        subtitleParams.setMargins(0, 0, 0, 0);
        subtitleLine.setLayoutParams(subtitleParams);
        wordHintView.setVisibility(View.GONE);
    }

    private void applyVideo(VirtualVideo video) {
        thumbNailLine.setVirtualVideo(video, false);
        // Only the start offset plus half a screen of the strip is treated as visible.
        thumbNailLine.setVisibleWidth(timelineScroll.getStartOffset() + halfScreenWidth);
        // Waits 100 ms before rewinding and redrawing the items on the strip.
        handler.postDelayed(scrollRunnable, 100);
    }

    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            resetTimeline();
        }
    };

    /**
     * Handler() binds to the Looper of the thread that creates the fragment; here it is used to
     * post scrollRunnable.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            }
        }
    };

    /**
     * Seeks to zero first, so the scroll offset synced next and the redrawn items both start from
     * the beginning.
     */
    private void resetTimeline() {
        seekTo(0);
        thumbNailLine.setScrollOffset(timelineScroll.getScrollX());
        refreshThumbnails();
    }

    /**
     * Items go to the strip in model list order, one SubInfo per collage, and the adapter is then
     * refreshed with the same list.
     */
    public void refreshThumbnails() {
        final ArrayList<SubInfo> listSubInfo = new ArrayList<>();
        for (int index = 0, size = collageManager.getList().size(); index < size; index++ ) {
            listSubInfo.add(collageManager.getList().get(index).getSubInfo());
        }
        thumbNailLine.setSubInfos(listSubInfo);
        adapter.updateData(collageManager.getList(),-1);
    }

    /**
     * Item being created or edited; closePanel adds it back to the model and clears it.
     */
    protected CollageInfo selectedCollage;
    /**
     * While true, seekTo stretches the selected item's end to the playback position, and reaching
     * the end of playback adds an item at the full duration.
     */
    protected boolean editingExisting = false;

    abstract void selectCollage(int id);

    private EditorActivity.PlayerListener  playerListener = new EditorActivity.PlayerListener() {
        @Override
        public void onPrepared() {
            duration = editor.getDuration();
            // The first prepare lays the video and the items on the strip; later ones restore
            // position to the selected item's start or the last position.
            if (!initialized) {
                initialized = true;
                applyVideo(editor.getVirtualVideo());
            } else {
                CollageInfo selected = selectedCollage;
                if (null != selected) {
                    seekTo(selected.getSubInfo().getStart());
                } else {
                    seekTo(currentPosition);
                }
            }
        }

        @Override
        public void onPositionChanged(int positionMs, int durationMs) {
            // Every position report from the player goes through seekTo, so the strip, labels and
            // any item being stretched follow playback.
            seekTo(positionMs);
        }

        @Override
        public void onCompletion() {
            // When playback ends during an edit, resumePending is set and an item is added at the
            // end of the video before the strip is rewound.
            if (editingExisting) {
                resumePending = true;
                addItem(true, duration);
            }
            onPlaybackStop();
        }


    };

    public void seekTo(int position) {
        // Example: a selected item that starts at 2000 ms, with playback at 3500 ms, is drawn from
        // 2000 to 3500 ms.
        if (editingExisting && null != selectedCollage) {
            SubInfo sub = selectedCollage.getSubInfo();
            thumbNailLine.updateItem(sub.getId(), sub.getStart(), position);
        }
        scrollTimelineTo(toPixels(position));
        updateProgress(position);
    }

    abstract void addItem(boolean fromUser, int position);


    abstract void onComplete();

    /**
     * The thumb width is a float, so width over duration keeps its fraction: 3000 px over 10000 ms
     * maps 5000 ms to pixel 1500.
     */
    private int toPixels(long millisecond) {
        return (int) (millisecond * (thumbNailLine.getThumbWidth() / duration));
    }

    /**
     * Rewinds the strip and label to zero and shows the play icon; it does not call the editor.
     */
    private void onPlaybackStop() {
        scrollTimelineTo(0);
        updateProgress(0);
        playStateView.setImageResource(R.drawable.edit_music_play);
    }

    abstract void onDurationChanged();

    private void scrollTimelineTo(int pixels) {
        timelineScroll.appScrollTo(pixels, true);
    }
    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    /**
     * The label, the thumbnail line and the adapter all receive the same millisecond value.
     */
    private void updateProgress(int millisecondsPosition) {
        progressText.setText(ValueFormatter.format(millisecondsPosition));
        thumbNailLine.setProgress(millisecondsPosition);
        adapter.setProgress(millisecondsPosition);
    }

    /**
     * Plain add mode: edit and delete are hidden, the label is add, menus are enabled, and the
     * controls are refreshed for the current item count.
     */
    void showAddMode() {
        deleteButton.setVisibility(View.GONE);
        editButton.setVisibility(View.GONE);
        addButton.setText(R.string.add);
        if(null != menuHandler ){
            menuHandler.setMenuEnabled(true);
        }
        updateControls();
    }

    /**
     * A selected item can be deleted but not edited; the label stays add.
     */
    void onItemSelected(int id) {
        thumbNailLine.selectItem(id);
        deleteButton.setVisibility(View.VISIBLE);
        addButton.setText(R.string.add);
        if(null != menuHandler ){
            menuHandler.setMenuEnabled(true);
        }
    }

    /**
     * Like showAddMode, but without refreshing the controls.
     */
    void showAddModeWithoutDelete() {
        editButton.setVisibility(View.GONE);
        addButton.setText(R.string.add);
        deleteButton.setVisibility(View.GONE);
        if(null != menuHandler ){
            menuHandler.setMenuEnabled(true);
        }
    }

    /**
     * Clears the highlighted item on the strip, then returns to add mode with the controls
     * refreshed.
     */
    void resetSelection() {
        thumbNailLine.clearSelection();
        addButton.setText(R.string.add);
        editButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        if(null != menuHandler ){
            menuHandler.setMenuEnabled(true);
        }
        updateControls();
    }

    /**
     * Starts handle editing on the item and sets the label to complete, so the next add-button
     * click calls onComplete; menus stay disabled until a mode method enables them.
     */
    void showEditMode(int id) {
        thumbNailLine.selectItem(id);
        thumbNailLine.startEdit();
        deleteButton.setVisibility(View.GONE);
        editButton.setVisibility(View.VISIBLE);
        addButton.setText(R.string.complete);
        if(null != menuHandler ){
            menuHandler.setMenuEnabled(false);
        }
    }

    /**
     * panelContainer must be set whenever currentItem is, because the view is removed from it
     * before it is released.
     */
    void closePanel() {
        if (null != currentItem) {
            panelContainer.removeView(currentItem);
            currentItem.release();
            currentItem = null;
        }

        if (null != selectedCollage) {
            // The edited item goes back into the model and its entry on the strip is redrawn
            // before the selection is dropped.
            collageManager.add(selectedCollage);
            thumbNailLine.refreshItem(selectedCollage.getSubInfo().getId());
            selectedCollage = null;
        }

        thumbNailLine.clearSelection();
        currentPosition = 0;
        setEditing(false);
        currentItem = null;
        // Ends in add mode on the main view, with no selection, position zero and editing off.
        showAddMode();
        showMainView();
        editing = false;
    }
}
