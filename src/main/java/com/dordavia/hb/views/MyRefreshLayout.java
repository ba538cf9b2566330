package com.dordavia.hb.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * SwipeRefreshLayout whose pull can be locked for all instances at once, e.g. while a seek bar
 * thumb inside it is held. A drag up at the end of its list loads more, until disableLoad.
 */
public class MyRefreshLayout extends SwipeRefreshLayout {
    /**
     * This is static, so one lock holds for every instance.
     */
    private static boolean scrollLocked;

    public interface OnLoadListener {
        void onLoad();
    }

    private OnLoadListener loadListener;
    private boolean loadEnabled = true;
    private boolean loading;
    private float downY;

    public MyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setScrollLocked(boolean locked) {
        scrollLocked = locked;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        loadListener = listener;
    }

    public void disableLoad() {
        loadEnabled = false;
    }

    public void finishLoad() {
        loading = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The gesture's starting height decides whether the lift counts as a drag up.
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && loadEnabled && !loading && loadListener != null
                && ev.getY() < downY && getChildCount() > 0 && !getChildAt(getChildCount() - 1).canScrollVertically(1)) {
            // Loading is set before onLoad, so further lifts do not load again until finishLoad.
            // This happens only when the finger ends higher than it started and the last child
            // cannot scroll further down.
            loading = true;
            loadListener.onLoad();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While locked, the layout never intercepts, so the child keeps the drag; super is then
        // not consulted.
        return !scrollLocked && super.onInterceptTouchEvent(ev);
    }
}
