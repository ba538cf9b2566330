package com.dordavia.videoeditor.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dordavia.ui.HorizontalScrollViewEx;

import java.util.ArrayList;
import java.util.List;

/**
 * The scroller of a timeline: the strip of lineWidth px, which stands for duration ms, starts
 * startOffset px into the content, so scrollX px puts the time of scrollX under the play head at
 * startOffset from the left. It tells its listeners of each scroll, with whether the app asked for
 * it, and of the user's finger.
 */
public class TimelineHorizontalScrollView extends HorizontalScrollViewEx {
    private final List<ScrollViewListener> scrollListeners = new ArrayList<>();
    private ViewTouchListener touchListener;
    private int startOffset;
    private int lineWidth;
    private int duration;
    /**
     * True only while appScrollTo's own scrollTo runs.
     */
    private boolean appScroll;

    public TimelineHorizontalScrollView(Context context) {
        super(context);
    }

    public TimelineHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addScrollListener(ScrollViewListener listener) {
        scrollListeners.add(listener);
    }

    public void removeScrollListener(ScrollViewListener listener) {
        scrollListeners.remove(listener);
    }

    public void setViewTouchListener(ViewTouchListener listener) {
        touchListener = listener;
    }

    /** The x in px of the play head from the left, where the strip starts. */
    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    public int getStartOffset() {
        return startOffset;
    }

    /** In px. */
    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    /** In ms. */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /** The time under the play head, in ms. */
    public int getProgress() {
        if (lineWidth <= 0) {
            return 0;
        }
        // Long, since scrollX times a 600000 ms duration passes the int range at 3580 px. Clamped
        // against overscroll; 220 px of 440 over 10000 ms gives 5000.
        return (int) Math.max(0, Math.min(duration, (long) getScrollX() * duration / lineWidth));
    }

    /** Scrolls to x px; the listeners hear appScroll as given. */
    public void appScrollTo(int x, boolean appScroll) {
        // scrollTo calls onScrollChanged before it returns, so the listeners see the flag; it is
        // reset after, so later scrolls, such as a fling, report false.
        this.appScroll = appScroll;
        scrollTo(x, 0);
        this.appScroll = false;
    }

    /** Stops a fling, so the scroll stays where the finger left it. */
    public void resetTouch() {
        smoothScrollBy(0, 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Iterates a copy, so a listener can add or remove listeners from inside its call.
        for (ScrollViewListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrollProgress(this, l, t, appScroll);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Super goes first, so the scroll X passed on reflects this event.
        boolean handled = super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Begin is sent on every down, before the touch listener hears it.
                for (ScrollViewListener listener : new ArrayList<>(scrollListeners)) {
                    listener.onScrollBegin(this, getScrollX(), getScrollY(), false);
                }
                if (touchListener != null) touchListener.onActionDown();
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchListener != null) touchListener.onActionMove();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On up the touch listener comes first, then end.
                if (touchListener != null) touchListener.onActionUp();
                for (ScrollViewListener listener : new ArrayList<>(scrollListeners)) {
                    listener.onScrollEnd(this, getScrollX(), getScrollY(), false);
                }
                break;
            default:
                break;
        }
        return handled;
    }
}
