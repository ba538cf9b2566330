/*
 * Shows a video as a horizontal strip of thumbnails behind a fixed window, the middle third of the
 * view, with the outer thirds dimmed and the strip scrolling under the window. setup() derives the
 * scale so that the middle third spans windowDuration ms, along with frame size and count.
 * loadThumbnails() fills the strip from a thread pool through the handler, and onDraw() both
 * paints and reports times to the listener. A press inside the window drags a cursor; a press
 * outside it scrolls the strip, with a fling afterwards. release() frees the video, bitmaps and
 * pool.
 */
package com.dordavia.ui.extrangseekbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import androidx.annotation.Nullable;

import com.vecore.VirtualVideo;
import com.dordavia.R;
import com.dordavia.utils.TimeUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoTrimFixedView extends View {

    /**
     * Both in milliseconds: duration comes from the video in setup(), and windowDuration is the
     * span of time the middle third shows.
     */
    private long duration, windowDuration = 1000;

    private VelocityTracker velocityTracker;
    /**
     * Message code for a loaded frame sent to the handler.
     */
    private static final int thumbnailMessage = 10;

    private int frameWidth = 90;
    private int viewHeight = 160;
    private float totalWidth = 0;
    private int frameCount = 40;
    /**
     * Milliseconds between sampled frames, which is also the spacing of the thumbnail keys.
     */
    private int frameStep = 1;
    private boolean scrollable = true;

    /**
     * 0 is idle, 1 is dragging the cursor, 2 is scrolling or flinging the strip; onDraw reports
     * times only in modes 1 and 2.
     */
    private int touchMode = 0;


    private Paint maskPaint = new Paint(), cursorPaint = new Paint();
    private Rect leftMask = new Rect(), rightMask = new Rect();
    private Rect cursorRect = new Rect(), frontHandleRect = new Rect(), rearHandleRect = new Rect();
    private int cursorWidth = 5;
    private int handleWidth = 10;
    private Drawable frontHandle, rearHandle;
    private Resources resources;

    /**
     * One third of the view in pixels; the window runs from thirdWidth to 2 * thirdWidth.
     */
    private int thirdWidth = 0;

    /**
     * Keyed by frame time in ms, so index order is time order; a key may hold null while its frame
     * is still loading.
     */
    private SparseArray<Bitmap> thumbnails;

    private boolean released = false;
    private VirtualVideo virtualVideo;

    public VideoTrimFixedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        thumbnails = new SparseArray<>();
        resources = getResources();
        maskPaint.setAntiAlias(true);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(resources.getColor(R.color.transparent_black95));
        cursorPaint.setColor(resources.getColor(R.color.main_orange));
        cursorPaint.setAntiAlias(true);

        frontHandle = resources.getDrawable(R.drawable.trim_front_handle);
        rearHandle = resources.getDrawable(R.drawable.trim_rear_handle);

        // The view has no size yet while being constructed, so this stays 0 until setup()
        // recomputes it.
        thirdWidth = (int) (getWidth() / 3f);
    }

    /**
     * Turns on anti-aliasing and bitmap filtering for frames scaled into their rectangles.
     */
    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private Rect thumbRect = new Rect();
    /**
     * Set by onDraw when scrollOffset had to be clamped; touch moves and the fling read it to stop
     * pushing past the end.
     */
    private boolean atEdge = false;

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // A strip narrower than the window draws nothing, and setup() has turned touch off for it.
        if (totalWidth < thirdWidth) return;
        // Keeps the window over the strip by holding scrollOffset between 0 and totalWidth -
        // thirdWidth.
        if (scrollOffset < 0) {
            scrollOffset = 0;
            atEdge = true;
        } else if (scrollOffset + thirdWidth > totalWidth) {
            scrollOffset = (int) (totalWidth - thirdWidth);
            atEdge = true;
        } else {
            atEdge = false;
        }

        // Starts one frame to the left, so the increment in the loop puts frame i at thirdWidth -
        // scrollOffset + i * frameWidth, and frame 0 at the window's left edge when scrollOffset
        // is 0.
        int firstLeft = thirdWidth - scrollOffset - frameWidth;
        if (null != trimFixedListener && touchMode == 2) {
            // Pixel offset to time: scrollOffset 350, totalWidth 1000 and duration 10000 ms give
            // start 3500 and end 6500. Start is moved back to duration - windowDuration when the
            // window would pass the end, then floored at 0.
            long start = (int) (scrollOffset / totalWidth * duration);
            long end = start + windowDuration;
            if (end > duration) {
                start = duration - windowDuration;
            }
            if (start <= 0) {
                start = 0;

            }
            trimFixedListener.onRangeChanged(start, end);
            trimFixedListener.onPositionChanged(start);
        }

        canvas.setDrawFilter(drawFilter);
        // thumbnails is null after release(), and then no frames are drawn.
        for (int i = 0; thumbnails != null && i < thumbnails.size(); i++) {
            firstLeft += frameWidth;
            // Null placeholders still take their slot, so later frames keep their places; frames
            // wholly left of the view are skipped and the loop stops past the right edge.
            if (firstLeft + frameWidth < 0) continue;
            if (firstLeft > getWidth()) break;

            Bitmap thumb = thumbnails.valueAt(i);
            if (thumb != null) {
                // The width comes from the bitmap, so the cropped last frame is drawn narrower
                // than the others.
                thumbRect.set(firstLeft, 0, firstLeft + thumb.getWidth(), viewHeight);
                canvas.drawBitmap(thumb, null, thumbRect, null);
            }

        }

        leftMask.set(0, 0, thirdWidth, getHeight());
        rightMask.set(thirdWidth * 2, 0, getWidth(), getHeight());

        canvas.drawRect(leftMask, maskPaint);
        canvas.drawRect(rightMask, maskPaint);

        // The handles sit just inside the window's two edges.
        frontHandleRect.set(thirdWidth, 0, thirdWidth + handleWidth, getHeight());
        rearHandleRect.set(thirdWidth * 2 - handleWidth, 0, thirdWidth * 2, getHeight());

        frontHandle.setBounds(frontHandleRect);
        rearHandle.setBounds(rearHandleRect);

        frontHandle.draw(canvas);
        rearHandle.draw(canvas);

        // Keeps the cursor inside the window, whatever x a drag or seekTo() gave it.
        if (cursorRect.left < thirdWidth) {
            cursorRect.set(thirdWidth, 0, thirdWidth + cursorWidth, viewHeight);
        } else if (cursorRect.left > thirdWidth * 2) {
            cursorRect.set(thirdWidth * 2 - cursorWidth, 0, thirdWidth * 2, viewHeight);
        }

        if (null != trimFixedListener && touchMode == 1) {
            // Cursor to time: left 450, thirdWidth 300, scrollOffset 350, totalWidth 1000 and
            // duration 10000 ms give 500 / 1000 * 10000 = 5000 ms.
            trimFixedListener.onPositionChanged((long) ((cursorRect.left - thirdWidth + scrollOffset) / totalWidth * duration));
        }

        canvas.drawRect(cursorRect, cursorPaint);
    }

    /**
     * scrollOffset is how far in pixels the strip is scrolled past the window's left edge;
     * lastRawX is the last screen x seen while scrolling.
     */
    private int scrollOffset = 0, lastRawX;


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollable) {
            if (null == velocityTracker) {
                velocityTracker = VelocityTracker.obtain();
            }

            velocityTracker.addMovement(event);
            int rawX;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (null != trimFixedListener) {
                        trimFixedListener.onTouchDown();
                    }
                    // A press inside the middle third drags the cursor; anywhere else it scrolls
                    // the strip and records the start x in screen coordinates.
                    if (event.getX() < thirdWidth * 2 && event.getX() > thirdWidth) {
                        touchMode = 1;

                    } else {
                        lastRawX = (int) event.getRawX();
                        touchMode = 2;
                    }
                    // A new press stops a running fling.
                    cancelFling();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchMode == 1) {
                        int x = (int) event.getX();
                        cursorRect.set(x, 0, x + cursorWidth, viewHeight);
                        invalidate();
                    } else if (touchMode == 2) {
                        rawX = (int) event.getRawX();
                        if (atEdge && (scrollOffset <= 0 || lastRawX - rawX >= 0) && (scrollOffset > 0 || lastRawX - rawX <= 0)) {
                            break; //at an edge, ignore moves that push further past it
                        }

                        // Dragging left gives a positive difference and moves to later times; the
                        // 0.7 factor makes the strip move slower than the finger.
                        scrollOffset = (int) (scrollOffset + (lastRawX - rawX) * 0.7);
                        lastRawX = rawX;
                        // The cursor is parked at the window's left edge while the strip scrolls.
                        cursorRect.set(thirdWidth, 0, thirdWidth + cursorWidth, viewHeight);
                        velocityTracker.computeCurrentVelocity(1000);
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // startFling() reads touchMode, so it runs before the mode is reset to 0; the
                    // velocity is in pixels per second.
                    flingVelocity = velocityTracker.getXVelocity();
                    startFling();

                    velocityTracker.clear();
                    velocityTracker.recycle();
                    velocityTracker = null;

                    touchMode = 0;

                    break;
            }

            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    private ExecutorService executor = null;

    /**
     * Creates a four-thread pool on first use; release() shuts it down and nulls the field, so the
     * next call makes a new one.
     */
    private ExecutorService getExecutor() {
        if (null == executor) {
            synchronized (ExecutorService.class) {
                if (null == executor) {
                    executor = Executors.newFixedThreadPool(4);
                }
            }
        }
        return executor;
    }

    public void setup(float ratio, VirtualVideo virtualVideo, int windowDuration) {
        // Opens the strip at time 0.
        setup(ratio, virtualVideo, windowDuration, 0);
    }

    public void setup(float ratio, VirtualVideo virtualVideo, int windowDuration, long curPosition) {
        this.windowDuration = windowDuration;
        // Reads the view's width and height, so setup() belongs after layout; a zero height falls
        // back to a dimension resource.
        thirdWidth = (int) (getWidth() / 3f);
        // The frame aspect is held between 3:4 and 4:3, and frameWidth is viewHeight times this
        // ratio.
        ratio = Math.max(0.75f, Math.min(ratio, 4f / 3f));
        this.virtualVideo = virtualVideo;
        if (null == thumbnails) {
            thumbnails = new SparseArray<>();
        }
        viewHeight = getHeight();
        if (viewHeight == 0) {
            viewHeight = getResources().getDimensionPixelSize(R.dimen.preview_rangseekbarplus_height);
        }
        frameWidth = (int) (viewHeight * ratio);
        duration = Math.max(0, TimeUtils.s2ms(virtualVideo.getDuration()));
        // thirdWidth pixels equal windowDuration ms: duration 10000, thirdWidth 300 and
        // windowDuration 3000 give totalWidth 1000. With frameWidth 90, frameCount is (int) (1000
        // / 90 + 1) = 12, one more than fits, and frameStep is 10000 / 12 = 833.
        totalWidth = (duration * thirdWidth) / (windowDuration + 0f);
        frameCount = (int) (totalWidth / frameWidth + 1);

        frameStep = (int) (duration / frameCount);
        // Touch is turned off while the strip is narrower than the window, when nothing is drawn.
        scrollable = totalWidth >= thirdWidth;
        // Places curPosition at the window's left edge.
        scrollOffset = (int) (curPosition * totalWidth / duration);
        cursorRect.set(0, 0, cursorWidth, viewHeight);

    }

    public void seekTo(long time) {
        // Inverts the cursor-to-time mapping in onDraw; time is clamped to 0..duration first, and
        // onDraw later clamps x into the window.
        int x = (int) (Math.min(Math.max(0, time), duration) * totalWidth / duration - scrollOffset + getWidth() / 3f);
        cursorRect.set(x, 0, x + cursorWidth, viewHeight);
        invalidate();
    }

    @SuppressLint("StaticFieldLeak")
    public void loadThumbnails() {
        // Samples the middle of each step: with frameStep 833 the times are 416, 1249, 2082 and so
        // on. Clearing lastFrameScaled lets the last frame be cropped again.
        int time = frameStep / 2;
        lastFrameScaled = false;
        for (int i = 0; i < frameCount; i++) {
            loadThumbnail(time);
            time += frameStep;
        }
    }

    private void loadThumbnail(final int time) {
        Bitmap b = thumbnails.get(time);
        if (b != null) {
            // A cached frame goes through the handler again, so it is stored and drawn like a
            // fresh one.
            handler.obtainMessage(thumbnailMessage, time, 0, b).sendToTarget();
        } else {
            if (thumbnails.get(time) == null) {
                // The null placeholder counts toward thumbnails.size() and holds the frame's slot
                // in onDraw until the bitmap arrives.
                thumbnails.put(time, b);
                getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap frame = Bitmap.createBitmap(frameWidth, viewHeight, Bitmap.Config.ARGB_8888);
                        // The snapshot runs on a pool thread; only if it succeeds is the bitmap handed
                        // to the view's thread, which stores it unless release() came first. The
                        // video is read once, as release() may clear it meanwhile.
                        VirtualVideo video = virtualVideo;
                        if ((null != video) && video.getSnapshot(getContext(), TimeUtils.ms2s(time), frame)) {
                            handler.obtainMessage(thumbnailMessage, time, 0, frame).sendToTarget();
                        } else {
                            frame.recycle();
                        }
                    }
                });
            }
        }
    }

    /**
     * Built on the constructing thread's looper, so stores and invalidate() run there; the pool
     * threads only hand bitmaps over and never touch thumbnails.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == thumbnailMessage) {
                if (!released && thumbnails != null) {
                    thumbnails.put(msg.arg1, (Bitmap) msg.obj);
                    Bitmap bitmap = thumbnails.valueAt(thumbnails.size() - 1);
                    // Placeholders count, so once every load is queued the size equals frameCount
                    // and the test waits for the last frame's bitmap. That frame is cut to the
                    // strip's end: frameCount 12, frameWidth 90 and totalWidth 1000 give an
                    // overhang of 80 and a 10 px wide last frame.
                    if (thumbnails.size() == frameCount && bitmap != null && !lastFrameScaled) {
                        float overhang = frameCount * frameWidth - totalWidth;
                        if (overhang < 0) {
                            overhang = 0;
                        }
                        int newFrameWidth = (int) (frameWidth - overhang);
                        // Kept at least 1 px wide, since createBitmap rejects a zero width.
                        Bitmap lastBitmap = Bitmap.createBitmap(bitmap, 0, 0, newFrameWidth > 0 ? newFrameWidth : 1, viewHeight);
                        thumbnails.setValueAt(thumbnails.size() - 1, lastBitmap);
                        lastFrameScaled = true;
                    }
                    invalidate();
                }
            }

            return false;
        }
    });

    private Animation flingAnimation;

    private void startFling() {
        // Only a strip scroll faster than 300 px/s flings.
        if (touchMode != 2 || Math.abs(flingVelocity) < 300) {
            return; //we're only flinging the slider, not the cursor
        }
        if (null == flingAnimation) {
            flingAnimation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    if (atEdge) {
                        cancelFling();
                    } else {
                        // Each animation frame subtracts a share of the velocity that shrinks as
                        // the decelerating progress nears 1, and it is applied per frame rather
                        // than set from the progress. A positive velocity (finger moving right)
                        // lowers scrollOffset, matching the drag.
                        scrollOffset -= (1 - interpolatedTime) * flingVelocity / 100;
                        invalidate();
                    }
                }
            };
            flingAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The fling starts after ACTION_UP has set touchMode to 0, so this turns mode
                    // 2 back on and onDraw keeps reporting the range while the strip coasts.
                    touchMode = 2;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // A non-null tracker means a new touch is under way, and its mode is kept.
                    if (null == velocityTracker) {
                        touchMode = 0;
                        flingVelocity = 0;
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            flingAnimation.setInterpolator(new DecelerateInterpolator());
        }
        cancelFling();
        flingAnimation.setDuration(2000);
        startAnimation(flingAnimation);
    }

    private void cancelFling() {
        // Stops a running fling and detaches it from the view.
        if (null != flingAnimation && !flingAnimation.hasEnded()) {
            flingAnimation.cancel();
            clearAnimation();
        }
    }


    private float flingVelocity = 0;

    /**
     * Also releases the VirtualVideo passed in and the loaders' threads; afterwards thumbnails is
     * null, so call setup() and loadThumbnails() again before reuse.
     */
    public void release() {
        if (null != virtualVideo) {
            virtualVideo.release();
            virtualVideo = null;
        }
        // Recycles every loaded frame before dropping the map; placeholders are null and skipped.
        for (int i = 0; i < thumbnails.size(); i++) {
            Bitmap bitmap = thumbnails.valueAt(i);
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        thumbnails.clear();
        thumbnails = null;
        // Queued loaders still run and find no video; getExecutor() makes a new pool on reuse.
        if (null != executor) {
            executor.shutdown();
            executor = null;
        }
        // Resets scrolling and the crop flag, so a later setup() starts from scratch.
        scrollOffset = 0;
        lastFrameScaled = false;
        cancelFling();
        flingAnimation = null;
        invalidate();
    }

    private TrimFixedListener trimFixedListener;

    private boolean lastFrameScaled = false;

    public void setTrimFixedListener(TrimFixedListener listener) {
        this.trimFixedListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A view detached mid-gesture gets no ACTION_UP, so the tracker is recycled here.
        if (null != velocityTracker) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Called from onDraw and touch handling, with times in ms. onRangeChanged fires while the
     * strip scrolls or flings, onPositionChanged gives the window start then or the cursor time
     * while it is dragged, and onTouchDown fires on each press while touch is on.
     */
    public interface TrimFixedListener {
        void onRangeChanged(long start, long end);

        void onTouchDown();

        void onPositionChanged(long time);
    }
}
