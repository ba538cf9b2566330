/*
 * Tests VideoTrimFixedView against stub VirtualVideo subclasses. It covers thumbnail loading, the
 * window reported while the strip scrolls, reuse after release, and release during a load.
 * Thumbnails arrive asynchronously, so the loaded helper idles the main looper and redraws until
 * the window's centre turns dark grey. The last test holds the snapshot call on a latch to release
 * the view mid-load, and records any uncaught exception from another thread.
 */
package com.dordavia.ui.extrangseekbar;

import static com.dordavia.ui.Views.ev;
import static com.dordavia.ui.Views.render;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;

import com.dordavia.MediaFiles;
import com.vecore.VirtualVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class VideoTrimFixedViewTest {
    /**
     * Last start and end reported through onRangeChanged.
     */
    private final long[] window = new long[2];

    /** 900x160: the window is x 300..600 and spans 1000 ms of a 60 s video. */
    private VideoTrimFixedView view(VirtualVideo video) {
        VideoTrimFixedView view = new VideoTrimFixedView(RuntimeEnvironment.getApplication(), null);
        view.layout(0, 0, 900, 160);
        // The last argument gives the window its 1000 ms span.
        view.setup(1f, video, 1000);
        view.setTrimFixedListener(new VideoTrimFixedView.TrimFixedListener() {
            public void onRangeChanged(long start, long end) {
                window[0] = start;
                window[1] = end;
            }

            public void onTouchDown() {
            }

            public void onPositionChanged(long time) {
            }
        });
        return view;
    }

    private static class Video extends VirtualVideo {
        @Override
        public float getDuration() {
            // Read as seconds, this gives the 60 s video the tests expect.
            return 60;
        }
    }

    /** Loads the thumbnails and gives the colour of the window's centre once they are shown. */
    private static int loaded(VideoTrimFixedView view) throws Exception {
        view.loadThumbnails();
        // Polls up to 500 times, 10 ms apart (about 5 s). Idling the main looper each time lets
        // posted thumbnail results be applied before the next render.
        for (int i = 0; i < 500 && render(view).getPixel(400, 80) != Color.DKGRAY; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Returns the last pixel even if the wait ran out, so a failed load shows up in the
        // assertion.
        return render(view).getPixel(400, 80);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsThumbnailsAndReportsTheWindowAsTheStripScrolls() throws Exception {
        MediaFiles.startNativeGraphics();
        VideoTrimFixedView view = view(new Video());
        assertEquals(Color.DKGRAY, loaded(view));
        // 600 px of finger move the strip 420 px of 18000: 1400 ms into the video.
        view.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 850, 80));
        view.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 250, 80));
        render(view);
        // Allows 1 ms for rounding.
        assertEquals(1400, window[0], 1);
        // The window length stays 1000 ms while the strip scrolls.
        assertEquals(window[0] + 1000, window[1]);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aReleasedViewSetUpAgainShowsThumbnails() throws Exception {
        MediaFiles.startNativeGraphics();
        VideoTrimFixedView view = view(new Video());
        // Releasing and then setting up with a new video must leave the view able to load
        // thumbnails again.
        view.release();
        view.setup(1f, new Video(), 1000);
        assertEquals(Color.DKGRAY, loaded(view));
    }

    @Test
    public void releaseWhileThumbnailsLoadLeavesTheLoadersUnharmed() throws Exception {
        CountDownLatch go = new CountDownLatch(1);
        AtomicReference<Throwable> crash = new AtomicReference<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught exceptions from any thread are stored in crash; the previous handler is
        // restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
        try {
            VideoTrimFixedView view = view(new Video() {
                @Override
                public boolean getSnapshot(Context context, float time, Bitmap bitmap) {
                    try {
                        go.await();
                    } catch (InterruptedException e) {
                        return false;
                    }
                    return true;
                }
            });
            view.loadThumbnails();
            view.release();
            // The loaders are let go only after release, so they finish against a released view.
            go.countDown();
            ShadowLooper main = shadowOf(Looper.getMainLooper());
            // Waits up to about 5 s until a crash is recorded or the main looper has work queued.
            for (int i = 0; i < 500 && crash.get() == null && main.isIdle(); i++) {
                Thread.sleep(10);
            }
            // Runs the work the loaders posted; an exception there fails the test directly.
            main.idle();
            assertNull(crash.get());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }
}
