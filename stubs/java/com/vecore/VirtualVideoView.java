// Stand-in for the video SDK's player view (com.vecore, not available): a clock that runs from 0 to the
// built video's duration and reports prepared, position and completion. It decodes and draws no frames.
package com.vecore;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.vecore.models.CanvasObject;

import com.vecore.models.VisualFilterConfig;

public class VirtualVideoView extends FrameLayout {
    private static final int TICK_MS = 40;

    public interface VideoViewListener {
        void onPlayerPrepared();

        void onGetCurrentPosition(float position);

        void onPlayerCompletion();
    }

    /** Draws over each frame of the preview, at its time in seconds. */
    public interface CustomDrawer {
        void onDraw(CanvasObject canvas, float seconds);
    }

    private CustomDrawer drawer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoViewListener listener;
    private VirtualVideo video;
    private float duration;
    private float position;
    private long startedAt;
    private boolean playing;

    public VirtualVideoView(Context context) {
        super(context);
    }

    public VirtualVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCustomDrawer(CustomDrawer drawer) {
        this.drawer = drawer;
        setWillNotDraw(drawer == null);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (drawer != null) {
            drawer.onDraw(new CanvasObject(canvas, getWidth(), getHeight()), getCurrentPosition());
        }
    }

    public void setOnPlaybackListener(VideoViewListener listener) {
        this.listener = listener;
    }

    void prepare(VirtualVideo video) {
        stop();
        this.video = video;
        duration = video.getDuration();
        position = 0;
        if (listener != null) listener.onPlayerPrepared();
    }

    public VirtualVideo getVirtualVideo() {
        return video;
    }

    private VisualFilterConfig filterConfig;
    private int originalMixFactor = 100;

    /** The filter the video plays with; null for none. */
    public void setFilterConfig(VisualFilterConfig config) {
        filterConfig = config;
    }

    public VisualFilterConfig getFilterConfig() {
        return filterConfig;
    }

    /** The volume factor of the media's own sound, 0 to 500. */
    public void setOriginalMixFactor(int factor) {
        originalMixFactor = factor;
    }

    public int getOriginalMixFactor() {
        return originalMixFactor;
    }

    /** In seconds. */
    public float getDuration() {
        return duration;
    }

    /** In seconds. */
    public float getCurrentPosition() {
        if (playing) {
            return Math.min(duration, position + (SystemClock.uptimeMillis() - startedAt) / 1000f);
        }
        return position;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void start() {
        if (playing || video == null) return;
        if (position >= duration) position = 0;
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(tick, TICK_MS);
    }

    public void pause() {
        if (!playing) return;
        position = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(tick);
    }

    public void stop() {
        pause();
        position = 0;
    }

    /** In seconds. */
    public void seekTo(float seconds) {
        position = Math.max(0, Math.min(duration, seconds));
        startedAt = SystemClock.uptimeMillis();
        if (listener != null) listener.onGetCurrentPosition(position);
        invalidate();
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            float now = getCurrentPosition();
            if (now >= duration) {
                playing = false;
                position = duration;
                if (listener != null) {
                    listener.onGetCurrentPosition(duration);
                    listener.onPlayerCompletion();
                }
                return;
            }
            if (listener != null) listener.onGetCurrentPosition(now);
            invalidate();
            handler.postDelayed(this, TICK_MS);
        }
    };
}
