/*
 * Turns horizontal drags into a value between 0 and maxValue plus a width-relative offset, and
 * draws the formatted value near the finger while a drag lasts. onTouchEvent feeds every event to
 * a GestureDetector. Its handler opens a drag on the first scroll event, moves the value through
 * dragBy on later ones, and ends the drag on fling; onTouchEvent ends it on up or cancel, both
 * through finishScroll. Results go to a weakly held ProgressListener. setOnRectClickListener marks
 * a rectangle that onDraw paints with a background and an edit hint; taps inside it go to a second
 * weakly held listener instead of onTap.
 */
package com.dordavia.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dordavia.R;
import com.dordavia.utils.ValueFormatter;

import java.lang.ref.WeakReference;

public class ProgressView extends View {
    private boolean hintShown;//是否显示可点击的编辑提示
    private Drawable backgroundDrawable;//编辑提示区域的背景
    private TextPaint textPaint;//编辑提示文字的绘制画笔
    /**
     * Reading resources in a field initializer works because initializers run after the View super
     * constructor has stored the context.
     */
    private final String editHint = getResources().getString(R.string.click_dash_line_to_edit);//点击可编辑文字
    private int hintWidth;
    /**
     * Held weakly, so the caller must keep its own strong reference or rect taps stop arriving.
     */
    private WeakReference<OnRectClickListener> clickListenerRef;
    /**
     * Anchor for the value label: set to the view center on each layout, replaced by the finger
     * position during a drag, and clamped inside onDraw.
     */
    private int touchX = 0;//滑竿像素坐标x
    private int touchY = 0;//滑竿像素坐标y

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        touchX = getWidth() / 2;//滑竿像素坐标x/y
        touchY = getHeight() / 2;
    }

    public interface OnRectClickListener {
        void onRectClick(View view, Rect rect);
    }

    /**
     * Hint rectangle in view coordinates, used for drawing and for tap hit testing; onDraw skips
     * the hint while it stays empty, until setOnRectClickListener fills it.
     */
    private Rect bounds = new Rect();

    public interface ProgressListener {
        void onProgressChanged(int progress);

        void onScrollEnd();

        void onScrollStart();

        void onTap();

        void onOffsetChanged(int offset);
    }

    private String tag = ProgressView.class.getName();
    private int currentValue = 0;//当前的播放点
    private float maxValue;//最大值
    private Paint paint;//进度文字的绘制画笔
    private GestureDetector gestureDetector;
    private int scrollOffset = 0;
    private WeakReference<ProgressListener> listenerRef;
    private boolean showText = true;
    private boolean active = false;
    /**
     * True from the first scroll event until finishScroll; onDraw shows the value label only while
     * it is set.
     */
    private boolean scrolling = false;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_19));
        paint.setColor(getResources().getColor(R.color.main_color));
        gestureDetector = new GestureDetector(context, new GestureHandler());

        backgroundDrawable = getResources().getDrawable(R.drawable.theme_title_preview_back);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_10));
        hintWidth = Math.round(textPaint.measureText(editHint));
    }

    /**
     * 手势处理
     */
    private class GestureHandler extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        //手势处理
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!active) {
                return true;
            }

            // The first scroll event only opens the drag, so the distance it covers is not applied
            // to the value.
            if (!scrolling) {
                if (listenerRef != null && listenerRef.get() != null) {
                    listenerRef.get().onScrollStart();
                }
                scrolling = true;
            } else {
                touchX = (int) e2.getX();
                touchY = (int) e2.getY();
                // distanceX is the previous x minus the current x, so negating it makes rightward
                // motion positive: a 20 px move right gives distanceX -20 and dragBy(20).
                dragBy((int) -distanceX);
            }
            invalidate();
            return true;
        }

        public boolean onSingleTapUp(MotionEvent e) {
            // A tap counts as a rect click only after setOnRectClickListener and only inside
            // bounds; the listener gets a new Rect rebuilt from the flattened string, so editing
            // it leaves bounds unchanged.
            if (hintShown && bounds.contains(Math.round(e.getX()), Math.round(e.getY()))
                    && clickListenerRef != null && clickListenerRef.get() != null) {
                //点击了提示文字
                clickListenerRef.get().onRectClick(ProgressView.this, Rect.unflattenFromString(bounds.flattenToString()));
            } else {
                //其他情况按普通点击处理
                if (listenerRef != null && listenerRef.get() != null) {
                    listenerRef.get().onTap();
                }
            }

            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The detector gets ACTION_UP before onTouchEvent checks scrolling, so after a fling
            // that check finds scrolling false and onScrollEnd fires once.
            finishScroll();
            return true;
        }
    }

    private void finishScroll() {
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onScrollEnd();
        }
        scrolling = false;
        invalidate();
    }

    /**
     * 根据滑动距离更新当前值和偏移量
     *
     * @param dx 滑动距离（像素）
     */
    private void dragBy(int dx) {
        // A drag across the full width changes the value by maxValue: on a 1000 px view with
        // maxValue 60000, dx 50 adds 3000.
        float value = currentValue + dx * maxValue / getWidth();
        if (value != currentValue) {
            if (value < 0.0F) {
                value = 0.0F;
            } else if (value > maxValue) {
                value = maxValue;
            }
            // The fraction is dropped on each event. With maxValue 100 on a 1000 px view, a 5 px
            // step computes 0.5 and leaves currentValue unchanged, yet onProgressChanged still
            // fires because the unrounded value differed.
            currentValue = (int) value;
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onProgressChanged(currentValue);
            }
        }

        // Offset is kept in ten-thousandths of the view width and clamped to ±10000; on a 1000 px
        // view a 50 px drag adds 500. It resets to 0 on every ACTION_UP and ACTION_CANCEL.
        int offset = scrollOffset + dx * 10000 / getWidth();
        if (offset != scrollOffset) {
            if (offset > 10000) {
                offset = 10000;
            } else if (offset < -10000) {
                offset = -10000;
            }
            scrollOffset = offset;
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onOffsetChanged(scrollOffset);
            }
        }
        scrolling = true;
        invalidate();
    }

    public void setMaxValue(int val) {
        maxValue = val;
        invalidate();
    }

    public void setCurrentValue(int val) {
        currentValue = val;
        invalidate();
    }

    public void setActive(boolean val) {
        active = val;
        if (val) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hintShown && !bounds.isEmpty()) {
            backgroundDrawable.setBounds(bounds);
            backgroundDrawable.draw(canvas);
            // 画编辑提示文字
            canvas.drawText(editHint, (getWidth() - hintWidth) / 2, getHeight() - textPaint.descent(), textPaint);
        }

        if (showText) {
            // The filter clears no flags and sets antialiasing and bitmap filtering for later
            // draws on this canvas.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            if (scrolling) {
                String s = ValueFormatter.format(currentValue, true, true);
                int textWidth = (int) paint.measureText(s);
                // The label sits 100 px above the finger and never above y 100. A finger below the
                // view puts it 100 px above the bottom: height 400 and touchY 450 give 300.
                int cy = touchY - 100;
                if (cy < 100) {
                    cy = 100;
                } else if (touchY > getHeight()) {
                    cy = getHeight() - 100;
                }

                // Clamping writes back into touchX: x under 100 becomes 100, and on a 1080 px view
                // x 1100 becomes 980 while 1050 is left as is.
                if (touchX < 100) {
                    touchX = 100;
                } else if (touchX > getWidth()) {
                    touchX = getWidth() - 100;
                }
                canvas.drawText(s, touchX - textWidth / 2, cy, paint);
            }
        }
    }

    public void setShowText(boolean val) {
        showText = val;
    }

    public boolean onTouchEvent(MotionEvent motionevent) {
        gestureDetector.onTouchEvent(motionevent);
        int action = motionevent.getAction();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (scrolling) {
                finishScroll();
            }
            scrollOffset = 0;
        }
        return true;
    }

    /**
     * Shows the edit hint over rect and reports taps inside it to the listener (held weakly).
     */
    public void setOnRectClickListener(OnRectClickListener listener, Rect rect) {
        clickListenerRef = new WeakReference<>(listener);
        // bounds copies the rect's coordinates, so later changes to the caller's Rect do not move
        // the hint; a later call replaces both listener and rectangle.
        bounds.set(rect);
        hintShown = true;
        invalidate();
    }

    public void setProgressListener(ProgressView.ProgressListener progresslistener) {
        listenerRef = new WeakReference<>(progresslistener);
    }
}
