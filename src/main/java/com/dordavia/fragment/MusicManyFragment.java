/*
 * Lets the user lay several music tracks over the edited video on a scrollable timeline, in a
 * fragment hosted by EditorActivity. When the host player reports it is prepared, the project's
 * sounds are loaded once into a working list and a list of copies, and each sound is drawn as a
 * bar on a ThumbNailLine and shown in a horizontal list. Scrolling or touching the timeline seeks
 * the host player, and player position callbacks scroll the timeline back. Adding opens
 * MoreMusicActivity, and its result becomes a new sound whose bar grows while playback runs.
 * Completing copies the bar's range and volume into the sound and writes the list to
 * ProjectManager, while back press can restore the copies. editMode tracks the state: 0 normal, 1
 * newly added, 2 existing item selected.
 */
package com.dordavia.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vecore.VirtualVideo;
import com.vecore.VirtualVideoView;
import com.vecore.base.lib.utils.CoreUtils;
import com.dordavia.MoreMusicActivity;
import com.dordavia.ProjectManager;
import com.dordavia.R;
import com.dordavia.EditorActivity;
import com.dordavia.model.AudioMusicInfo;
import com.dordavia.model.CloudAuthorizationInfo;
import com.dordavia.model.SoundInfo;
import com.dordavia.ui.ThumbNailLine;
import com.dordavia.ui.ThumbNailListener;
import com.dordavia.ui.VerticalSeekBar;
import com.dordavia.videoeditor.widgets.ScrollViewListener;
import com.dordavia.videoeditor.widgets.TimelineHorizontalScrollView;
import com.dordavia.videoeditor.widgets.ViewTouchListener;
import com.dordavia.utils.DialogHelper;
import com.dordavia.utils.TimeUtils;
import com.dordavia.utils.ValueFormatter;
import com.dordavia.common.ContextHolder;
import com.dordavia.listener.ItemClickListener;
import com.dordavia.adapter.SoundAdapter;

import java.util.ArrayList;

/**
 * 多音乐.
 */

public class MusicManyFragment extends BaseCollageFragment implements View.OnClickListener {

    /**
     * Set in onAttach and used for every string and resource lookup.
     */
    private Context context;
    /**
     * The host activity cast from the attached context; all playback, seeking and interactivity
     * calls go through it, so attaching to any other context type throws ClassCastException.
     */
    private EditorActivity editorCallback;
    private TextView titleText;
    /**
     * Passed to MoreMusicActivity.launch and matched again in onActivityResult.
     */
    public static final int REQUEST_ID_ADD_MUSIC = 1002;
    private ViewGroup recycleParent;
    private TextView addedCountText;
    private RecyclerView soundList;

    /* 音频数据列表 */
    //已保存音频数据列表
    private ArrayList<SoundInfo> sounds = new ArrayList<SoundInfo>();
    /**
     * Filled with copies in loadRunnable, so edits to the working list do not touch it;
     * isSoundsUnchanged compares against it and resetState(false) writes it back to the project.
     */
    private ArrayList<SoundInfo> savedSounds = new ArrayList<SoundInfo>();
    /**
     * Either a copy of a tapped list item made by selectSound, or the new sound built in
     * onActivityResult; applySelectedSound puts it back into sounds by matching id.
     */
    private SoundInfo selectedSound;
    private SoundAdapter soundAdapter;
    private View deleteButton;
    private Button addButton;
    private Button editButton;

    /**
     * Raised past the largest loaded id in loadRunnable and post-incremented for each added sound;
     * for example, loaded ids 0 and 3 make it 4, so the next sound gets id 4.
     */
    private int nextId = 0;//音频下一个id

    /**
     * Set by dragging a bar on the thumbnail line, so back press asks before discarding even when
     * the lists still compare equal; cleared in resetState.
     */
    private boolean userDragged = false;
    private VirtualVideoView videoView;

    /**
     * 视频时长
     */
    private int videoDuration = 0;
    //音频编辑状态
    private int editMode = 0; //0,普通0； 1，选中新增项。2，选择选中项可对它编辑
    private ImageView playStateView;
    private TimelineHorizontalScrollView timelineScrollView;
    private LinearLayout medialine;
    private ThumbNailLine thumbNailLine;
    /**
     * Pixel size of the play-state icon, subtracted from half the screen width to get the
     * timeline's start offset.
     */
    private int playStateSize = 0;

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static MusicManyFragment newInstance() {
        MusicManyFragment f = new MusicManyFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tag and title are inherited fields read by the base class and host.
        this.tag = "MusicManyFragment";
        this.title = getString(R.string.music_many);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        editorCallback = ((EditorActivity) (context));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before initState, which reads the views and the display metrics; both
        // need editorCallback from onAttach.
        rootView = inflater.inflate(R.layout.fragment_music_many_layout, container, false);
        initViews();
        initState();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These listeners are registered once the view exists and the timeline ones are removed
        // again in onDestroyView.
        addButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        playStateView.setOnClickListener(this);
        timelineScrollView.addScrollListener(timelineListener);
        timelineScrollView.setViewTouchListener(new ViewTouchListener() {
            @Override
            public void onActionDown() {
                // Pauses first so playback does not keep moving the timeline while the finger is
                // down, then seeks to the position under the start offset.
                editorCallback.pause();
                int time = timelineScrollView.getProgress();
                editorCallback.seekTo(time);
                onTimeChanged(time);
            }

            @Override
            public void onActionMove() {
                int time = timelineScrollView.getProgress();
                // Each move seeks the player, so the preview frame follows the finger.
                editorCallback.seekTo(time);
                onTimeChanged(time);
            }

            @Override
            public void onActionUp() {
                // resetTouch runs before the progress is read, so the displayed time matches the final
                // scroll position.
                timelineScrollView.resetTouch();
                int time = timelineScrollView.getProgress();
                onTimeChanged(time);
            }
        });
    }

    private TextView tvAddProgress;
    private View addLayout;

    /**
     * Binds the views and installs the list and thumbnail listeners; it does not read player
     * state.
     */
    private void initViews() {
        /* 标题 */
        titleText = findView(R.id.tvTitle);
        titleText.setText(R.string.music_many);
        /* 列表 */
        recycleParent = findView(R.id.recycleParent);
        addedCountText = findView(R.id.tvAdded);
        soundList = findView(R.id.recyclerView);
        // Horizontal, non-reversed list of the added sounds.
        soundList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        soundList.setItemAnimator(new DefaultItemAnimator());
        soundAdapter = new SoundAdapter();
        soundAdapter.setOnItemClickListener(new ItemClickListener<SoundInfo>() {
            @Override
            public void onItemClick(int position, SoundInfo item) {
                // Tapping a list item pauses playback, jumps to the sound's start and selects it.
                // selectedId is then used by the volume slider.
                if (editorCallback.isPlaying()) {
                    editorCallback.pause();
                }
                editorCallback.seekTo(item.getStart());
                updateTime(item.getStart());
                thumbNailLine.selectItem(item.getId());
                // Relies on initAudioPanel having been called, since that is the only place
                // audioFactor is assigned.
                audioFactor.setProgress(item.getMixFactor());
                selectedId = item.getId();
                // selectSound copies the item and switches to edit mode 2 with the complete and
                // delete buttons shown.
                selectSound(item);
            }

        });
        soundList.setAdapter(soundAdapter);
        /* 控制按钮 */
        addButton = findView(R.id.btn_add_item);
        editButton = findView(R.id.btn_edit_item);
        deleteButton = findView(R.id.btn_del_item);
        tvAddProgress = findView(R.id.tvAddProgress);
        addLayout = findView(R.id.add_layout);
        playStateView = findView(R.id.ivPlayerState);
        // Read here because layoutTimeline needs it before the first layout.
        playStateSize = context.getResources().getDimensionPixelSize(R.dimen.add_sub_play_state_size);
        timelineScrollView = findView(R.id.priview_subtitle_line);
        timelineScrollView.setScrollEnabled(true);
        medialine = findView(R.id.subtitleline_media);
        thumbNailLine = findView(R.id.subline_view);
        // The thumbnail line hides its edges; every touch event pauses the player so playback
        // cannot move the timeline during a drag.
        thumbNailLine.setHideEdges(true);
        thumbNailLine.setListener(new ThumbNailListener() {

            int start;
            int end;
            int time;

            @Override
            public void onTouchUp() {
                if (null != editorCallback) {
                    editorCallback.pause();
                }
                TimeUtils.s2ms(end);
                TimeUtils.s2ms(time);
                start = 0;
            }

            @Override
            public void onTouchMove(int startime, int endtime, int currenttime) {
                // Marks the session as changed for onBackPressed even if no list entry differs
                // yet.
                userDragged = true;
                if (null != editorCallback) {
                    editorCallback.pause();
                }
                start = startime;
                end = endtime;
                time = currenttime;
            }

            @Override
            public void onStampAnimation(boolean showStartStampAnimation, int animationTime) {
                if (null != editorCallback) {
                    editorCallback.pause();
                }
            }
        });
        // Screen metrics, whose width layoutTimeline halves to centre time zero.
        displayMetrics = CoreUtils.getMetrics();
    }

    /**
     * Reads durations from the player, lays out the timeline, hooks into the editor and shows the
     * list; the sounds themselves arrive later via onPrepared and loadRunnable.
     */
    private void initState() {
        videoView = editorCallback.getEditorVideo();
        // Video length converted by TimeUtils.s2ms; a newly added sound gets this as its end.
        videoDuration = TimeUtils.s2ms(videoView.getDuration());
        // Duration the timeline is scaled to; layoutTimeline and toPixels both divide by it.
        timelineDuration = editorCallback.getDuration();
        //时间轴
        addLayout.setVisibility(View.VISIBLE);
        layoutTimeline();
        setPlayIcon(R.drawable.edit_music_play);
        if (null != editorCallback) {
            // Registering makes onPrepared call loadVideo; resetState and onDestroyView unregister
            // it.
            editorCallback.registerEditorListener(editorListener);
            // Player is non-interactive while this screen is open; finishEditing and resetState
            // turn it back on.
            editorCallback.setInteractive(false);
            editorCallback.seekTo(0);
        }
        thumbNailLine.setEditable(true);
        thumbNailLine.setHideBackground(true);
        updateTime(0);
        //列表
        updateEmptyView();
        // Starts the list from the current, usually empty, working list.
        soundAdapter.updateData(sounds, addedCountText, -1);
    }

    /* 时间轴滑动时 停止播放*/
    private ScrollViewListener timelineListener = new ScrollViewListener() {

        @Override
        public void onScrollBegin(View view, int scrollX, int scrollY, boolean appScroll) {
            // Keeps the thumbnail drawing aligned with the scroll position on every callback.
            thumbNailLine.setScrollOffset(timelineScrollView.getScrollX());
            int time = timelineScrollView.getProgress();
            // The player seeks only when appScroll is false. When appScroll is true, only the progress
            // display follows the scroll.
            if (!appScroll && editorCallback != null) {
                // appScroll is true for appScrollTo calls, so a scroll the fragment starts itself
                // never seeks the player.
                editorCallback.seekTo(time);
            }
            onTimeChanged(time);
        }

        @Override
        public void onScrollProgress(View view, int scrollX, int scrollY, boolean appScroll) {
            int time = timelineScrollView.getProgress();
            thumbNailLine.setScrollOffset(timelineScrollView.getScrollX());
            if (!appScroll && editorCallback != null) {
                editorCallback.seekTo(time);
            }
            onTimeChanged(time);
        }

        @Override
        public void onScrollEnd(View view, int scrollX, int scrollY, boolean appScroll) {
            int time = timelineScrollView.getProgress();
            thumbNailLine.setScrollOffset(timelineScrollView.getScrollX());
            // When appScroll is true on finish, nothing is updated, not even the time display.
            if (!appScroll) {
                if (editorCallback != null) {
                    // Pauses before the final seek so the player rests on the frame where the user
                    // stopped.
                    editorCallback.pause();
                    editorCallback.seekTo(time);
                }
                onTimeChanged(time);
            }
        }
    };

    /**
     * Callbacks from the host player that drive the timeline during playback.
     */
    private EditorActivity.EditorListener editorListener = new EditorActivity.EditorListener() {
        @Override
        public void onPlayCompleted() {
            // Scrolls to the end and shows the full duration.
            resetTimeline();
            // The add button reads complete only while a sound is added or selected, so reaching
            // the end commits that edit and rewinds.
            if (addButton.getText().toString().equals(context.getString(R.string.complete))) {
                finishEditing();
                editorCallback.seekTo(0);//回到头部
                updateTime(0);
            }
        }

        @Override
        public void onPrepared() {
            // loaded stops a second prepare from loading the sounds again; resetState,
            // onDestroyView and onDestroy clear it.
            if (!loaded) {
                loadVideo(editorCallback.getVirtualVideo());
            }
        }

        @Override
        public void onPositionChanged(int curPosition, int totalDuration) {
            updateTime(curPosition);
            //更新音频的位置显示
            if (null != selectedSound && selectedSound.getStart() < curPosition) {
                // Stretches the selected sound's bar from its start to the playhead; with start
                // 2000 and position 5000 the bar spans 2000 to 5000.
                thumbNailLine.updateItem(selectedSound.getId(), selectedSound.getStart(), curPosition);
            }
        }
    };
    /**
     * Set to true at the end of loadRunnable.
     */
    private boolean loaded = false;//标识 音频进度是否加载完成

    /* 时间轴布局及 时间的刷新,缩略条的布局*/
    private DisplayMetrics displayMetrics;
    /**
     * Placeholder until initState reads the real duration; it must not be zero since toPixels
     * divides by it.
     */
    private int timelineDuration = 1000;
    /**
     * computeSize result: index 0 is the line width, index 1 its height.
     */
    private int[] timelineSize;
    private int halfWidth = 0;

    /**
     * Positions the thumbnail line so time zero sits at the start offset; for a 1080 px screen
     * halfWidth is 540. The line is widened by sideWidth on both sides and its margins shift it
     * back by the same amount, so the content width stays timelineSize[0]; medialine's width is
     * that plus the start offset and half width.
     */
    private void layoutTimeline() {
        halfWidth = displayMetrics.widthPixels / 2;
        timelineScrollView.setStartOffset(halfWidth - playStateSize);
        timelineSize = thumbNailLine.computeSize(timelineDuration, timelineScrollView.getStartOffset());
        timelineScrollView.setLineWidth(timelineSize[0]);
        timelineScrollView.setDuration(timelineDuration);
        //缩略图条 参数宽度
        LinearLayout.LayoutParams thumbLP = new LinearLayout.LayoutParams(timelineSize[0] + 2 * thumbNailLine.getSideWidth(), timelineSize[1]);
        thumbLP.setMargins(timelineScrollView.getStartOffset() - thumbNailLine.getSideWidth(), 0,
                halfWidth - thumbNailLine.getSideWidth(), 0);
        thumbNailLine.setLayoutParams(thumbLP);
        //medialine  外部linearlayout容器 参数宽度
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(thumbLP.width + thumbLP.leftMargin + thumbLP.rightMargin,
                thumbLP.height);
        params.setMargins(0, 0, 0, 0);
        medialine.setLayoutParams(params);
    }

    /* 加载视频缩略图 */
    private void loadVideo(VirtualVideo video) {
        // Gives the thumbnail line the video and the width visible on screen, then rewinds the
        // display.
        thumbNailLine.setVirtualVideo(video, false);
        thumbNailLine.setVisibleWidth(timelineScrollView.getStartOffset() + halfWidth);
        updateTime(0);
        thumbNailLine.setScrollOffset(0);
        // Loads the sounds 150 ms later on the handler; onDestroy removes the pending runnable.
        handler.postDelayed(loadRunnable, 150);
    }

    /* 音频加载 */
    private Runnable loadRunnable = new Runnable() {

        @Override
        public void run() {
            // Rebuilds both lists and the bars from ProjectManager on the handler's looper.
            ArrayList<SoundInfo> projectSounds = ProjectManager.getInstance().getMusicInfos();
            // Both lists are refilled from the same project list. savedSounds, copies, is the
            // baseline that back-press compares against and restores on cancel.
            sounds.clear();
            savedSounds.clear();
            for (SoundInfo sound : projectSounds) {
                // The working list holds the project's own objects, while savedSounds gets copies.
                sounds.add(sound);
                savedSounds.add(new SoundInfo(sound));
                if (sound.getId() >= nextId) {
                    nextId = sound.getId() + 1;
                }
                // Each sound becomes a bar keyed by its id; clearing selection after each add
                // leaves no bar selected.
                thumbNailLine.addItem(sound.getStart(), sound.getEnd(), "", sound.getId());
                thumbNailLine.clearSelection();
            }

            // The list, empty view and buttons are refreshed through REFRESH_LIST rather than
            // directly.
            Message msg = Message.obtain();
            msg.what = REFRESH_LIST;
            handler.sendMessage(msg);

            thumbNailLine.setScrollOffset(timelineScrollView.getScrollX());
            loaded = true;
        }
    };

    /* 时间轴刷新时间 */
    private void onTimeChanged(int time) {
        // Updates only the time label, thumbnail playhead and list highlight; it neither scrolls
        // nor seeks.
        tvAddProgress.setText(ValueFormatter.format(time));
        thumbNailLine.setProgress(time);
        soundAdapter.setProgress(time);
    }

    /**
     * Pauses and shows the play icon.
     */
    private void stopPlayback() {
        editorCallback.pause();
        setPlayIcon(R.drawable.edit_music_play);
    }

    /**
     * Skipped while the fragment is inactive or before the view exists.
     */
    public void setPlayIcon(@DrawableRes int id) {
        if (isActive && null != playStateView) {
            playStateView.setImageResource(id);
        }
    }

    /* 取消dialog */
    private void showCancelDialog() {
        // The cancel button only closes the dialog and keeps editing; the confirm button discards
        // all changes.
        DialogHelper.createAlertDialog(context, context.getString(R.string.dialog_tips), context.getString(R.string.cancel_all_changed), context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }, context.getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                resetState(false);
                dialog.dismiss();
            }
        }, false, null).show();
    }

    /**
     * save false restores the saved copies into the project first, which has to happen before
     * savedSounds is cleared below. The rest clears the lists and bars, rewinds, unhooks from the
     * editor and exits editing, and loaded goes false so the next open reloads.
     */
    private void resetState(boolean save) {
        userDragged = false;
        if (!save) {
            ProjectManager.getInstance().setMusicInfos(savedSounds);
        }
        sounds.clear();
        savedSounds.clear();
        selectedSound = null;
        addLayout.setVisibility(View.GONE);
        if (null != thumbNailLine) {
            thumbNailLine.clearItems();
        }
        // appScrollTo does not seek the player, so onTimeChanged sets the display separately.
        scrollTimelineTo(0);
        onTimeChanged(0);
        editorCallback.setInteractive(true);
        editorCallback.unregisterEditorListener(editorListener);
        thumbNailLine.reset();
        editorCallback.exitEditing();
        loaded = false;
    }


    //更新时间轴
    private void updateTime(int time) {
        // Moves the timeline and display to time without seeking the player.
        scrollTimelineTo(toPixels(time));
        onTimeChanged(time);
    }

    /**
     * Scales time by the thumb width per millisecond of timeline duration and truncates the result
     * to int.
     */
    private int toPixels(long time) {
        return (int) (time * (thumbNailLine.getThumbWidth() / timelineDuration));
    }

    /* 重置时间轴 */
    private void resetTimeline() {
        // Scrolling by the whole thumb width puts the end of the timeline under the playhead.
        scrollTimelineTo((int) thumbNailLine.getThumbWidth());
        onTimeChanged(timelineDuration);
        playStateView.setImageResource(R.drawable.edit_music_play);
    }

    /* 滑动到指定时间轴 */
    private void scrollTimelineTo(int pixels) {
        // appScroll is true, so the scroll listener neither seeks nor, on scroll end, updates
        // anything.
        timelineScrollView.appScrollTo(pixels, true);
    }

    /**
     * Order matters: the same sounds in a different order, or any entry for which SoundInfo.equals
     * fails, count as changed.
     */
    private boolean isSoundsUnchanged() {
        if (sounds.size() != savedSounds.size()) {
            return false;
        }
        int size = sounds.size();
        for (int i = 0; i < size; i++) {
            if (!sounds.get(i).equals(savedSounds.get(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // The edit button has no action here.
        int id = view.getId();
        if (id == R.id.btn_add_item) {
            onAddClicked();
        } else if (id == R.id.btn_edit_item) {
            // 编辑按钮无操作
        } else if (id == R.id.btn_del_item) {
            onDeleteClicked();
        } else if (id == R.id.ivPlayerState) {
            onPlayClicked();
        }
    }

    @Override
    public void onBackPressed() {
        // Asks only when something changed; otherwise it leaves right away, and restoring
        // savedSounds then writes back the same data.
        if (userDragged || !isSoundsUnchanged()) {
            showCancelDialog();
        } else {
            resetState(false);
        }
    }

    @Override
    public void onConfirm() {
        // While a sound is added or selected, confirm only commits that edit and stays on this
        // screen; otherwise it leaves and keeps the project as it is.
        if (editMode == 2 || editMode == 1) {
            if (null != editorCallback && editorCallback.isPlaying()) {
                stopPlayback();
            }
            finishEditing();
        } else {
            resetState(true);
        }
    }

    /* 列表为空时 显示标题 */
    private void updateEmptyView() {
        // Either the list or the title is shown.
        if (sounds.size() > 0) {
            titleText.setVisibility(View.GONE);
            recycleParent.setVisibility(View.VISIBLE);
        } else {
            recycleParent.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The add button's text is state: onAddClicked and onPlayCompleted compare against it.
     */
    private void resetEditButtons() {
        addButton.setText(context.getString(R.string.add));
        editButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        // The volume panel is shown or hidden only when setPanelVisible(true) was called.
        if (audioPanelVisible) {
            llAudioPanel.setVisibility(View.GONE);
        }
    }

    private void showCompleteButtons() {
        addButton.setText(R.string.complete);
        deleteButton.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.GONE);
        if (audioPanelVisible) {
            llAudioPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With the button reading add it opens the music picker; with complete it commits the current
     * edit.
     */
    private void onAddClicked() {
        if (null != editorCallback && editorCallback.isPlaying()) {
            stopPlayback();
        }
        String action = addButton.getText().toString();
        if (action.equals(context.getString(R.string.add))) {//添加
            editMode = 1;
            // ContextHolder is set before launching the picker.
            ContextHolder.getInstance().setContext(context);
            // The choice comes back in onActivityResult under REQUEST_ID_ADD_MUSIC.
            MoreMusicActivity.launch(getActivity(), enableCloud, musicArtist, musicTitle, mCAInfo, REQUEST_ID_ADD_MUSIC);
        } else if (action.equals(context.getString(R.string.complete))) {
            finishEditing();
        }
    }

    /**
     * Removes the first sound with the selected id from the list and the thumbnail line and saves
     * the list to the project; with nothing selected it only resets the buttons and state.
     */
    private void onDeleteClicked() {
        stopPlayback();
        if (null != selectedSound) {
            for (int i = 0; i < sounds.size(); i++) {
                if (sounds.get(i).getId() == selectedSound.getId()) {
                    sounds.remove(i);
                    thumbNailLine.removeItem(selectedSound.getId());
                    break;
                }
            }
            selectedSound = null;
        }
        selectedId = -1;
        editMode = 0;
        ProjectManager.getInstance().setMusicInfos(sounds);
        resetEditButtons();
        updateEmptyView();
        soundAdapter.updateData(sounds, addedCountText, -1);  //更新录音列表
    }

    /**
     * The copy keeps bar and volume changes out of the list until applySelectedSound replaces the
     * entry; null input changes nothing.
     */
    private void selectSound(SoundInfo soundInfo) {
        if (null != soundInfo) {
            editMode = 2;
            if (null != editorCallback) {
                editorCallback.pause();
            }
            selectedSound = new SoundInfo(soundInfo);
            updateEmptyView();
            showCompleteButtons();
        }
    }

    /**
     * Toggles playback; when the player is within 300 ms of the end, for example 9800 of 10000, it
     * seeks to 0 first.
     */
    private void onPlayClicked() {
        if (editorCallback.isPlaying()) {
            stopPlayback();
        } else {
            if (Math.abs(editorCallback.getCurrentPosition() - editorCallback.getDuration()) < 300) {
                editorCallback.seekTo(0);
            }
            // Any open edit is committed before playing.
            if (editMode != 0) {
                finishEditing();
            }
            playAt(timelineScrollView.getProgress(), true, true);
        }
    }

    /**
     * Commits an open edit, then returns to mode 0 with no selection and an interactive player.
     */
    private void finishEditing() {
        if (editMode == 1 || editMode == 2) {
            applySelectedSound();
        }
        thumbNailLine.clearSelection();
        selectedSound = null;
        resetEditButtons();
        updateEmptyView();
        soundAdapter.updateData(sounds, addedCountText, -1);
        editMode = 0;
        selectedId = -1;
        // Turns interactivity back on after playAt turned it off for a new sound.
        editorCallback.setInteractive(true);
    }

    /**
     * Copies volume and the bar's range into selectedSound and caps trimEnd at the sound's length.
     * With range 2000 to 7000, a 4000 ms sound and trimStart 1000, only 3000 ms remain, so trimEnd
     * is 4000; with range 2000 to 4000 it becomes 3000.
     */
    private void applySelectedSound() {
        if (null == selectedSound) {
            return;
        }
        // volume is the last value set on the slider.
        selectedSound.setMixFactor(volume);
        int[] times = thumbNailLine.getItemRange(selectedSound.getId());
        if (times != null) {
            int duration = times[1] - times[0];
            int soundDuration = TimeUtils.s2ms(selectedSound.getMusic()
                    .getIntrinsicDuration());
            if (duration > (soundDuration - selectedSound.getTrimStart())) {
                selectedSound.setTrimEnd(soundDuration);
            } else {
                selectedSound.setTrimEnd(duration + selectedSound.getTrimStart());
            }
            selectedSound.setStart(times[0]);
            selectedSound.setEnd(times[1]);
            // Replaces the list entry with the same id, so an edited copy takes the original's
            // place.
            for (int i = 0; i < sounds.size(); i++) {
                if (sounds.get(i).getId() == selectedSound.getId()) {
                    sounds.set(i, selectedSound);
                    break;
                }
            }
        }

        // Saved even when the line had no range for the id, in which case the list is unchanged.
        ProjectManager.getInstance().setMusicInfos(sounds);
    }

    @Override
    public void onDestroyView() {
        // Undoes the registrations from onViewCreated and initState and rewinds.
        timelineScrollView.removeScrollListener(timelineListener);
        timelineScrollView.setViewTouchListener(null);
        editorCallback.unregisterEditorListener(editorListener);
        updateTime(0);
        super.onDestroyView();
        loaded = false;
        if (null != llAudioPanel) {
            llAudioPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Frees the thumbnail line and cancels a pending sound load.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != thumbNailLine) {
            thumbNailLine.recycle(true);
        }
        handler.removeCallbacks(loadRunnable);
        rootView = null;
        loaded = false;
    }

    /**
     * On success builds a new sound at the playhead; on cancel resumes playback from the start.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ID_ADD_MUSIC) {
            if (resultCode == Activity.RESULT_OK) {
                // Read under the key as written; data and this extra must be present on RESULT_OK.
                final AudioMusicInfo lastSelectedMusic = data.getParcelableExtra("musicinfo.....");
                String filepath = lastSelectedMusic.getPath();
                // The sound starts at the playhead and ends at the video's end, but its bar starts
                // 10 ms long and grows through onPositionChanged while playing.
                float time = timelineScrollView.getProgress();
                selectedSound = new SoundInfo();
                selectedSound.setPath(filepath);
                selectedSound.setStart((int) time);
                selectedSound.setEnd(videoDuration);
                selectedSound.setTrimStart(lastSelectedMusic.getStart());
                selectedSound.setTrimEnd(lastSelectedMusic.getEnd());
                // The new sound takes nextId and nextId moves on by one.
                selectedSound.setId(nextId++);
                selectedSound.setName(lastSelectedMusic.getName());
                selectedSound.setMixFactor(volume);
                thumbNailLine.addItem(selectedSound.getStart(),
                        selectedSound.getStart() + 10, "", selectedSound.getId());
                deleteButton.setVisibility(View.VISIBLE);
                sounds.add(selectedSound);
                soundAdapter.updateData(sounds, addedCountText, -1);
                ProjectManager.getInstance().setMusicInfos(sounds);
                showCompleteButtons();
                updateEmptyView();
                // Non-interactive playback lets onPositionChanged stretch the new bar while
                // selectedSound is set.
                playAt((int) time, false, true);
                selectedId = selectedSound.getId();
                editMode = 1;
            } else {
                editorCallback.setInteractive(false);
                editorCallback.seekTo(0);
                editorCallback.start();
                editMode = 0;
            }
        }
    }

    /**
     * interactive sets whether the player is interactive. play decides whether playback starts and the
     * pause icon is shown.
     */
    private void playAt(int time, boolean interactive, boolean play) {
        // Playback is enabled and the mode and position are set before any start.
        editorCallback.setPlaybackEnabled(true);
        editorCallback.setInteractive(interactive);
        editorCallback.seekTo(time);
        if (play) {
            editorCallback.start();
            setPlayIcon(R.drawable.edit_music_pause);
        }
    }

    /**
     * 设置音量
     */
    // store last volume
    private int volume = 50;
    /**
     * Set through setPanelVisible; gates showing llAudioPanel.
     */
    private boolean audioPanelVisible = false;
    /**
     * Id of the sound selected in the list, or -1 when none; not a list position.
     */
    private int selectedId = -1;
    private LinearLayout llAudioPanel;
    private VerticalSeekBar audioFactor;

    /**
     * Must be called before a list item is tapped, since onItemClick sets audioFactor's progress.
     */
    public void initAudioPanel(LinearLayout llAudioPanel) {
        this.llAudioPanel = llAudioPanel;
        audioFactor = llAudioPanel.findViewById(R.id.vsbAudioFactor);
        audioFactor.setDefaultProgress(50);
        audioFactor.setOnProgressChangeListener(new VerticalSeekBar.ProgressChangeListener() {
            // Resolved when a drag starts and cleared when it ends, so only drags with a sound
            // selected write a list entry.
            SoundInfo info;

            @Override
            public void onProgressChanged(int progress) {
                // volume always keeps the latest value, which applySelectedSound and new sounds
                // then use.
                volume = progress;
                if (selectedId != -1 && null != info) {
                    info.setMixFactor(progress);
                }
            }

            @Override
            public void onStartTrackingTouch() {
                if (selectedId != -1) {
                    // Looks up the sound by selectedId, which holds a sound id and not a list
                    // position.
                    for (SoundInfo bgm : sounds) {
                        if (bgm.getId() == selectedId) {
                            info = bgm;
                            break;
                        }
                    }
                }
            }

            @Override
            public void onStopTrackingTouch() {
                info = null;
            }
        });
    }

    /**
     * Only records the flag; the panel changes on the next button reset or complete.
     */
    public void setPanelVisible(boolean visible) {
        audioPanelVisible = visible;
    }

    /**
     * Message code posted by loadRunnable.
     */
    private static final int REFRESH_LIST = 150;
    /**
     * Handles REFRESH_LIST, refreshing the list, empty view and buttons after the sounds load.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_LIST:
                    soundAdapter.updateData(sounds, addedCountText,
                            -1);
                    updateEmptyView();
                    resetEditButtons();
                    break;
            }
        }
    };

    private String musicTitle;
    private String musicArtist;
    private boolean enableCloud;
    private CloudAuthorizationInfo mCAInfo = null;

    /**
     * Empty or null artist and title become empty strings; all four values go to
     * MoreMusicActivity.launch.
     */
    public void setMusicInfo(String artist, String title, boolean cloudable,
                             CloudAuthorizationInfo mCAInfo) {
        this.musicTitle = TextUtils.isEmpty(title) ? "" : title;
        this.musicArtist = TextUtils.isEmpty(artist) ? "" : artist;
        enableCloud = cloudable;
        this.mCAInfo = mCAInfo;
    }

    /**
     * Does nothing before the views exist, since thumbNailLine is set in initViews.
     */
    public void refresh() {
        //刷新数据
        if (null != thumbNailLine) {
            thumbNailLine.refresh();
            soundAdapter.updateData(sounds, addedCountText, -1);  //更新音乐列表
        }
    }

}
