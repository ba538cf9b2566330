/*
 * Holds the project's scenes and builds a fresh VirtualVideo from them into the preview view. A
 * build happens when the scene list changes, a quick effect is chosen, the music screen closes or
 * media come back from the picker. Each build also adds the music tracks from ProjectManager, the
 * collages from DataManager and the captions of the stickers. The preview's playback callbacks
 * update the time label and are passed to two listener lists, which screens join and leave. A menu
 * row swaps editing screens into one container. Picked media return to onActivityResult as paths,
 * become one-medium scenes and lead to a rebuild.
 */
package com.dordavia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dordavia.demo.fragment.VideoTransitionFragment;
import com.dordavia.demo.zishuo.EditState;
import com.dordavia.demo.zishuo.InscriptionFragment;
import com.dordavia.demo.zishuo.TextEditFragment;
import com.dordavia.demo.zishuo.TextNode;
import com.dordavia.demo.zishuo.TextStyleFragment;
import com.dordavia.demo.zishuo.style.TextStyle;
import com.dordavia.effect.EffectManager;
import com.dordavia.fragment.BaseCollageFragment;
import com.dordavia.fragment.CollageEditFragment;
import com.dordavia.fragment.FilterAdjustFragment;
import com.dordavia.fragment.FilterFragment;
import com.dordavia.fragment.MusicManyFragment;
import com.dordavia.fragment.QuickEffectFragment;
import com.dordavia.fragment.VolumeFragment;
import com.dordavia.fragment.callback.FilterCallback;
import com.dordavia.model.CollageInfo;
import com.dordavia.model.ExtPicInfo;
import com.dordavia.model.SoundInfo;
import com.dordavia.model.StickerInfo;
import com.dordavia.sticker.StickerFragment;
import com.dordavia.ui.ThumbNailLine;
import com.dordavia.utils.FilterHost;
import com.dordavia.utils.FilterHostProvider;
import com.dordavia.utils.IMediaParamImp;
import com.dordavia.utils.TimeUtils;
import com.dordavia.utils.ValueFormatter;
import com.dordavia.utils.VolumeController;
import com.vecore.VirtualVideo;
import com.vecore.VirtualVideoView;
import com.vecore.exception.InvalidArgumentException;
import com.vecore.models.CanvasObject;
import com.vecore.models.MediaObject;
import com.vecore.models.Scene;
import com.vecore.models.VisualFilterConfig;
import com.vecore.models.caption.CaptionLiteObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor: the project's scenes, one medium each, played in the preview, and a menu row with a
 * button per editing screen.
 */
public class EditorActivity extends FragmentActivity implements VideoTransitionFragment.SceneProvider,
        MediaEditHost, VideoTransitionFragment.ListChangeListener, EditorCallback, FilterCallback,
        FilterActionListener, FilterHostProvider, TextStyleFragment.OnStyleSelectedListener,
        InscriptionFragment.OnInscriptionListener {
    /**
     * Request code for the media picker; only results carrying it are turned into scenes in
     * onActivityResult.
     */
    public static final int REQUEST_MEDIA = 800;

    /** What a screen hears of the preview; times in ms. */
    public interface PlayerListener {
        void onPrepared();

        void onPositionChanged(int positionMs, int durationMs);

        void onCompletion();
    }

    /** What the music screen hears of the preview; times in ms. */
    public interface EditorListener {
        void onPrepared();

        void onPositionChanged(int curPosition, int totalDuration);

        void onPlayCompleted();
    }

    /**
     * Both lists are walked over copies in the playback callbacks, so a listener may remove itself
     * from inside a callback without a ConcurrentModificationException.
     */
    private final List<PlayerListener> playerListeners = new ArrayList<>();
    private final List<EditorListener> editorListeners = new ArrayList<>();

    /**
     * List order is play order: rebuildPreview adds scenes in this order, and onSceneSelected sums
     * durations in the same order.
     */
    private final ArrayList<Scene> scenes = new ArrayList<>();
    private VirtualVideoView player;
    /**
     * Null until the first rebuildPreview; each rebuild releases the previous instance before
     * replacing it.
     */
    private VirtualVideo virtualVideo;
    private Button playButton;
    private TextView timeText;
    /** The output's width / height, as the effect builders compare it: 16/9F, 1 or 17/30F. */
    private float outputRatio = 16 / 9F;
    /** The quick effect the preview plays the project with; null for none. */
    private EffectManager.Effect effect;
    /** How a text node lasts in the preview, in seconds. */
    private static final float TEXT_LINE_SECONDS = 2f;
    /** The style the preview draws the text nodes with; null for none. */
    private TextStyle textStyle;
    /**
     * Holds the project's kept filter; onFilterChanged only changes the preview, so onCancel can
     * restore the preview from this object.
     */
    private final IMediaParamImp filterParam = new IMediaParamImp();
    /**
     * Handed to the volume screen through getVolumeController.
     */
    private final VolumeController volumeController = new VolumeController();
    /** The stickers over the preview, with the captions they were exported to. */
    private final ArrayList<StickerInfo> stickers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        player = findViewById(R.id.player);
        playButton = findViewById(R.id.btnPlay);
        timeText = findViewById(R.id.tvTime);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    pause();
                } else {
                    start();
                }
            }
        });
        player.setOnPlaybackListener(new VirtualVideoView.VideoViewListener() {
            @Override
            public void onPlayerPrepared() {
                showPosition(0);
                // Copies are iterated so a listener may unregister during the callback.
                for (PlayerListener listener : new ArrayList<>(playerListeners)) {
                    listener.onPrepared();
                }
                for (EditorListener listener : new ArrayList<>(editorListeners)) {
                    listener.onPrepared();
                }
            }

            @Override
            public void onGetCurrentPosition(float position) {
                showPosition(position);
                // Position arrives in seconds and is converted to ms; the total duration is read
                // again for each listener.
                int ms = TimeUtils.s2ms(position);
                for (PlayerListener listener : new ArrayList<>(playerListeners)) {
                    listener.onPositionChanged(ms, getDuration());
                }
                for (EditorListener listener : new ArrayList<>(editorListeners)) {
                    listener.onPositionChanged(ms, getDuration());
                }
            }

            @Override
            public void onPlayerCompletion() {
                // Playback has ended, so the button goes back to offering play.
                playButton.setText(R.string.play);
                for (PlayerListener listener : new ArrayList<>(playerListeners)) {
                    listener.onCompletion();
                }
                for (EditorListener listener : new ArrayList<>(editorListeners)) {
                    listener.onPlayCompleted();
                }
            }
        });
        addMenu(R.string.scenes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showScreen(VideoTransitionFragment.newInstance());
            }
        });
        addMenu(R.string.quick_effects, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same screen again, so the chosen effect stays marked and is not sent anew.
                if (quickEffects == null) {
                    // Created only once and kept in quickEffects, so later taps show the same
                    // instance.
                    quickEffects = QuickEffectFragment.newInstance();
                }
                showScreen(quickEffects);
            }
        });
        addMenu(R.string.filter, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showScreen(new FilterFragment());
            }
        });
        addMenu(R.string.volume, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showScreen(VolumeFragment.newInstance());
            }
        });
        addMenu(R.string.text_mode, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextStyleFragment screen = TextStyleFragment.newInstance();
                screen.setListener(EditorActivity.this);
                showScreen(screen);
            }
        });
        addMenu(R.string.music_many, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMusicScreen();
            }
        });
        addMenu(R.string.collage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showScreen(new CollageEditFragment());
                // The screen lays the video on its strip once the video it shows is prepared.
                if (virtualVideo != null) {
                    pause();
                    virtualVideo.build(player);
                }
            }
        });
        // The scenes list starts empty and nothing fills it before this point, so the media picker
        // opens whenever the activity is created; its result arrives under REQUEST_MEDIA.
        if (scenes.isEmpty()) {
            SelectMediaActivity.start(this, false, 0, REQUEST_MEDIA);
        }
    }

    private QuickEffectFragment quickEffects;

    /** A button of the menu row that opens an editing screen. */
    private void addMenu(int labelId, View.OnClickListener listener) {
        // Buttons are appended in call order, so the menu row follows the order of the addMenu
        // calls in onCreate.
        Button button = new Button(this);
        button.setText(labelId);
        button.setOnClickListener(listener);
        ((ViewGroup) findViewById(R.id.menuRow)).addView(button);
    }

    /** Swaps the editing screen into the container. */
    void showScreen(Fragment screen) {
        // commitNow applies the replace before returning, so callers that next look up the
        // container by id, or that build the video, already find the new screen attached.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, screen).commitNow();
    }

    /** Closes the editing screen. */
    public void onBack() {
        // Does nothing when the container is empty.
        Fragment screen = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        if (screen != null) {
            getSupportFragmentManager().beginTransaction().remove(screen).commitNow();
        }
    }

    /** A timeline screen open asks before it goes. */
    @Override
    public void onBackPressed() {
        Fragment screen = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // A timeline screen handles back itself; any other screen, or none, gets the activity's
        // default back handling.
        if (screen instanceof BaseCollageFragment) {
            ((BaseCollageFragment) screen).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /** Closes the music screen; the preview plays the project's tracks. */
    public void exitEditing() {
        onBack();
        // The rebuild reads ProjectManager's tracks afresh, so the preview plays the tracks the
        // music screen left there.
        rebuildPreview();
    }

    /** Whether the preview's own play button works. */
    public void setInteractive(boolean interactive) {
        playButton.setEnabled(interactive);
    }

    public void setPlaybackEnabled(boolean enabled) {
        player.setEnabled(enabled);
    }

    /** Keeps the screen's edit, which the preview already plays, and closes the screen. */
    public void onSure() {
        onBack();
    }

    /** The type of the project's filter. */
    @Override
    public int getFilterType() {
        VisualFilterConfig config = filterParam.getLookupConfig();
        // 0 stands for no lookup filter set in the project.
        return config == null ? 0 : config.getId();
    }

    @Override
    public void onFilterChanged(VisualFilterConfig config, int filterId) {
        // Changes only the preview; filterParam is left as it was, and filterId is not used.
        player.setFilterConfig(config);
    }

    /** Leaves the filter screen; the preview goes back to the project's filter. */
    @Override
    public void onCancel() {
        player.setFilterConfig(filterParam.getLookupConfig());
        onBack();
    }

    /** Stores the filter screen's pick in the project. */
    @Override
    public void onConfirm() {
        Fragment screen = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // Only a FilterAdjustFragment has an edit to commit; any other screen is just closed.
        if (screen instanceof FilterAdjustFragment) {
            ((FilterAdjustFragment) screen).commitAndIsApplyToAll();
        }
        onSure();
    }

    @Override
    public FilterHost getFilterHost() {
        return filterParam;
    }

    @Override
    public VolumeController getVolumeController() {
        return volumeController;
    }

    private void showPosition(float position) {
        // Seconds are turned into whole ms by truncation; for example 2.3456 s becomes 2345 ms
        // before formatting.
        timeText.setText(getString(R.string.play_time, ValueFormatter.format((int) (position * 1000), false, false),
                ValueFormatter.format((int) (player.getDuration() * 1000), false, false)));
    }

    @Override
    public ArrayList<Scene> getScenes() {
        return scenes;
    }

    /** Moves the preview to the start of the scene. */
    @Override
    public void onSceneSelected(int index) {
        // Start time is the sum of the durations of the scenes before index; with durations 3, 5
        // and 2 s and index 2 it seeks to 8 s. Index 0 gives 0, and an index past the end stops at
        // the total.
        float start = 0;
        for (int i = 0; i < index && i < scenes.size(); i++) {
            start += scenes.get(i).getDuration();
        }
        player.seekTo(start);
    }

    @Override
    public void stopPlayback() {
        pause();
    }

    @Override
    public void onListChanged() {
        rebuildPreview();
    }

    public ArrayList<StickerInfo> getStickers() {
        return stickers;
    }

    public VirtualVideoView getEditorVideo() {
        return player;
    }

    public VirtualVideo getVirtualVideo() {
        return virtualVideo;
    }

    public void addPlayerListener(PlayerListener listener) {
        playerListeners.add(listener);
    }

    public void removePlayerListener(PlayerListener listener) {
        playerListeners.remove(listener);
    }

    public void registerEditorListener(EditorListener listener) {
        editorListeners.add(listener);
    }

    public void unregisterEditorListener(EditorListener listener) {
        editorListeners.remove(listener);
    }

    /** The timeline strips' scale: px a second of video. */
    public int getPixelsPerSecond() {
        return ThumbNailLine.getPixelsPerSecond(this);
    }

    /** In ms. */
    public int getDuration() {
        // The player reports seconds; this converts them to ms.
        return TimeUtils.s2ms(player.getDuration());
    }

    /** In ms. */
    public int getCurrentPosition() {
        return TimeUtils.s2ms(player.getCurrentPosition());
    }

    /** In ms. */
    public void seekTo(int ms) {
        // ms to seconds as a float, for example 1500 becomes 1.5.
        player.seekTo(ms / 1000f);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void start() {
        player.start();
        // Keeps the button label in step with the player state; pause does the same in reverse.
        playButton.setText(R.string.pause);
    }

    public void pause() {
        player.pause();
        playButton.setText(R.string.play);
    }

    /** Builds the preview anew from the scenes, and plays it. */
    void rebuildPreview() {
        // The old video is released before a new one takes its place.
        if (virtualVideo != null) {
            virtualVideo.release();
        }
        virtualVideo = new VirtualVideo();
        if (effect != null) {
            // With an effect, all scenes and the output ratio go to the effect builder, and the
            // one scene it returns is added instead of the originals.
            virtualVideo.addScene(EffectManager.getInstance().apply(effect, scenes, outputRatio));
        } else {
            for (Scene scene : scenes) {
                virtualVideo.addScene(scene);
            }
        }
        // Tracks, collages and sticker captions are added on every build, so changes kept in those
        // lists appear only after the next rebuild.
        for (SoundInfo sound : ProjectManager.getInstance().getMusicInfos()) {
            virtualVideo.addMusic(sound.getMusic());
        }
        for (CollageInfo collage : DataManager.getInstance().getCollageData()) {
            virtualVideo.addCollage(collage.getMedia());
        }
        for (StickerInfo sticker : stickers) {
            for (CaptionLiteObject caption : sticker.getCaptions()) {
                virtualVideo.updateSubtitleObject(caption);
            }
        }
        // Build then start, so the preview begins playing and the button reads pause after every
        // rebuild.
        virtualVideo.build(player);
        start();
    }

    @Override
    public EffectManager getEffectSource() {
        return EffectManager.getInstance();
    }

    @Override
    public void onEffectSelected(EffectManager.Effect effect) {
        this.effect = effect;
        rebuildPreview();
    }

    /** The preview draws EditState's text nodes with the style. */
    @Override
    public void onApplyStyle(TextStyle style, String path) {
        textStyle = style;
        // Each call installs a new drawer; the drawer reads the textStyle field when it draws, and
        // the path argument is not used.
        player.setCustomDrawer(new VirtualVideoView.CustomDrawer() {
            @Override
            public void onDraw(CanvasObject canvas, float seconds) {
                textStyle.draw(canvas, seconds);
            }
        });
    }

    @Override
    public void onStyleSelected() {
        showScreen(new TextEditFragment());
    }

    @Override
    public void onWordSelected() {
        InscriptionFragment screen = InscriptionFragment.newInstance(getString(R.string.inscription_type));
        screen.setListener(this);
        showScreen(screen);
    }

    @Override
    public void onStickerSelected() {
        showScreen(new StickerFragment());
    }

    /** A sound effect is a track of the music screen too. */
    @Override
    public void onSoundEffectSelected() {
        showMusicScreen();
    }

    @Override
    public void onMusicSelected() {
        showMusicScreen();
    }

    private void showMusicScreen() {
        MusicManyFragment screen = MusicManyFragment.newInstance();
        screen.initAudioPanel(findViewById(R.id.llAudioPanel));
        screen.setPanelVisible(true);
        showScreen(screen);
        // The screen loads the project's tracks once the video it shows is prepared.
        if (virtualVideo != null) {
            pause();
            virtualVideo.build(player);
        }
    }

    /** A photo behind the text: it joins the project as a scene. */
    @Override
    public void onBackgroundSelected() {
        // The picker returns under REQUEST_MEDIA, so the photo goes through the same path-to-scene
        // handling as other picked media.
        SelectMediaActivity.start(this, true, false, 0, REQUEST_MEDIA);
    }

    @Override
    public void onDataChanged() {
        showText(EditState.getInstance().getStrings());
    }

    @Override
    public void onInscriptionSelected(String title, ArrayList<String> content) {
        showText(content);
    }

    /** The lines become the text nodes, one after another. */
    private void showText(List<String> lines) {
        ArrayList<TextNode> nodes = new ArrayList<>();
        for (int i = 0; i < lines.size(); i++) {
            // Each line gets a 2 s slot in turn; three lines cover 0–2, 2–4 and 4–6 s.
            nodes.add(new TextNode(i * TEXT_LINE_SECONDS, (i + 1) * TEXT_LINE_SECONDS, lines.get(i)));
        }
        EditState.getInstance().setTextNodes(nodes);
        // Forces a redraw so the custom drawer picks up the new nodes.
        player.invalidate();
    }

    /** A scene of one medium; null if the file is no video or image. */
    static Scene createScene(String path) {
        try {
            Scene scene = new Scene();
            scene.addMedia(new MediaObject(path));
            return scene;
        } catch (InvalidArgumentException e) {
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment musicScreen = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // Music-add results go to the fragment in the container and go no further here.
        if (requestCode == MusicManyFragment.REQUEST_ID_ADD_MUSIC && musicScreen != null) {
            musicScreen.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // Other requests, cancelled picks and empty intents are ignored.
        if (requestCode != REQUEST_MEDIA || resultCode != RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        // A text picture from ExtPhotoActivity comes as one ExtPicInfo and takes precedence over
        // any media path list.
        ExtPicInfo picInfo = data.getParcelableExtra(SelectMediaActivity.EXTRA_EXT_PIC);
        if (picInfo != null) {
            paths.add(picInfo.getPath());
        } else if (data.getStringArrayListExtra(SelectMediaActivity.EXTRA_MEDIA) != null) {
            paths.addAll(data.getStringArrayListExtra(SelectMediaActivity.EXTRA_MEDIA));
        }
        // With the scene screen open, the new scenes follow the selected one there and here alike.
        Fragment screen = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        VideoTransitionFragment sceneScreen = screen instanceof VideoTransitionFragment ? (VideoTransitionFragment) screen : null;
        // Insertion index: right after the scene selected on the scene screen, capped at the list
        // size; for example, selection 1 with 4 scenes gives 2. Without that screen, scenes are
        // appended.
        int at = sceneScreen != null ? Math.min(sceneScreen.getIndex() + 1, scenes.size()) : scenes.size();
        for (String path : paths) {
            Scene scene = createScene(path);
            if (scene != null) {
                scenes.add(at, scene);
                if (sceneScreen != null) {
                    // The fourth argument is 1 for a text picture and 0 otherwise, and the
                    // ExtPicInfo goes along with it.
                    sceneScreen.addMediaToScene(scene.getAllMedia().get(0), at, scene, picInfo != null ? 1 : 0, picInfo);
                    sceneScreen.selectSceneLater(at);
                }
                // Advances only for scenes that were created, so successive paths keep their order
                // after the insertion point.
                at++;
            }
        }
        // Rebuilds even when no path produced a scene.
        rebuildPreview();
    }

    @Override
    protected void onDestroy() {
        // Stops playback before the activity's own teardown.
        player.stop();
        super.onDestroy();
    }
}
