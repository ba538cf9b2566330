/*
 * Draws either a list of lines centered one per row, with the current row in the bright paint, or
 * one block of text wrapped to the view's width. The user scrolls it by dragging or flinging.
 * setItems and setWrappedText pick the mode by setting wrapped, items, text and wrappedLines, and
 * reset scrollOffset; onDraw then renders the matching layout. Touch moves scrollOffset, onDraw
 * clamps it and sets atEdge, and atEdge in turn limits further dragging and stops a fling. In
 * wrapped mode, a short tap reports the text to the TextActionListener, which also hears when
 * content is set or cleared.
 */
package com.dordavia.demo.zishuo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import androidx.annotation.Nullable;

import com.dordavia.R;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class ListTextView extends View {
    public ListTextView(Context context) {
        super(context);
        initPaints();
    }

    public ListTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ListTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * textPaint draws the current row; dimPaint draws all other rows and every wrapped line, and
     * is used for measuring.
     */
    private Paint textPaint;
    private Paint dimPaint;
    private Rect textBounds = new Rect();
    private ArrayList<String> items = new ArrayList<>();
    private int currentIndex = 0;
    private String text;
    /**
     * Maps line number to wrapped line, with keys 0 to n-1 in order, built by setWrappedText.
     */
    private SparseArray<String> wrappedLines = new SparseArray<>();
    private int charWidth; // 中文字符宽度
    /**
     * One row step is lineHeight + lineGap pixels in both drawing modes.
     */
    private int lineHeight;
    private int lineGap = 60;

    private int horizontalPadding = 100; // 行文本左右留白

    /**
     * true after setWrappedText, false after setItems. It picks the draw method and enables
     * tap-to-click; clearText leaves it as it is.
     */
    private boolean wrapped = false;

    private void initPaints() {
        textPaint = new Paint();
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_18));
        textPaint.setAntiAlias(true);
        textPaint.setColor(getContext().getResources().getColor(R.color.white));

        dimPaint = new Paint();
        dimPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_18));
        dimPaint.setAntiAlias(true);
        dimPaint.setColor(getContext().getResources().getColor(R.color.speed_line_button_text_color));

        // Both paints share the same text size, so the height measured once here also serves
        // textPaint.
        dimPaint.getTextBounds("两边的文字", 0, 5, textBounds);
        lineHeight = textBounds.height();
        charWidth = (int) dimPaint.measureText("两");
    }

    /**
     * Pixels scrolled from the top; a larger value moves content up. It is clamped only in onDraw,
     * so between a touch and the next draw it may be out of range.
     */
    private int scrollOffset = 0;
    private int lastY;
    private float downX;
    private float downRawY;
    private VelocityTracker velocityTracker;
    /**
     * Set by onDraw when scrollOffset had to be clamped; while true, dragging is accepted only
     * toward the inside.
     */
    private boolean atEdge = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no content, touches are still consumed, since the method returns true, but they do
        // nothing.
        if (items.size() > 0 || !TextUtils.isEmpty(text)) {
            if (velocityTracker == null) { // init velocity tracker
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new touch stops a running fling.
                    cancelScroll();
                    lastY = (int) event.getRawY();
                    downX = event.getRawX();
                    downRawY = event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A tap in wrapped mode counts as a click when the finger moved less than 20
                    // pixels on both axes. It takes this branch instead of the fling.
                    if (wrapped && listener != null && !TextUtils.isEmpty(text)
                            && Math.abs(event.getRawX() - downX) < 20
                            && Math.abs(event.getRawY() - downRawY) < 20) {
                        listener.onTextClick(text);
                        break;
                    }
                    // Uses the velocity last computed during ACTION_MOVE with units of 1000, that
                    // is pixels per second.
                    yVelocity = velocityTracker.getYVelocity();
                    fling();
                    velocityTracker.clear();
                    velocityTracker.recycle();
                    velocityTracker = null;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int y = (int) event.getRawY();

                    // At an edge, only a drag that points back inward is taken. With scrollOffset
                    // > 0, that is a finger moving down (lastY - y < 0); with scrollOffset <= 0, a
                    // finger moving up. Example: an upward move of 50 pixels adds 35 to
                    // scrollOffset.
                    if (!atEdge || (scrollOffset > 0 && lastY - y < 0) || (scrollOffset <= 0 && lastY - y > 0)) {
                        scrollOffset += (lastY - y) * 0.7;
                        lastY = y;
                        velocityTracker.computeCurrentVelocity(1000);
                        invalidate();
                    }
                    break;
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!wrapped) {
            drawSingleLineText(canvas);
        } else {
            drawMultipleLinesText(canvas);
        }
    }

    private void drawSingleLineText(Canvas canvas) {
        if (items.size() == 0) return;

        // Example: lineHeight 40 and lineGap 60 give a step of 100. scrollOffset 250 then gives
        // row 2 and currentOffset 50, so row 2 is drawn 50 pixels above the center line. Java
        // division truncates toward zero, so -99 to -1 still give row 0 with a negative remainder.
        // In that case row 0 sits slightly below center, and only -100 or less reaches the row < 0
        // branch.
        int row = scrollOffset / (lineHeight + lineGap);
        int currentOffset = 0;

        // Past the last row, this pins to the last item and raises it a full step above center.
        if (row >= items.size()) {
            currentIndex = items.size() - 1;
            scrollOffset = items.size() * (lineHeight + lineGap);
            atEdge = true;
            currentOffset = lineHeight + lineGap;
        } else if (row < 0) {
            currentIndex = 0;
            scrollOffset = 0;
            atEdge = true;
            currentOffset = -(lineHeight + lineGap);
        } else {
            currentIndex = row;
            atEdge = false;
            currentOffset = scrollOffset % (lineHeight + lineGap);
        }

        String current = items.get(currentIndex);
        textPaint.getTextBounds(current, 0, current.length(), textBounds);
        // drawText takes a baseline, so this is the baseline that centers a row of lineHeight in
        // the view.
        int lineY = (getHeight() - lineHeight) / 2;
        int offset = lineY - currentOffset;

        int centerX = (getWidth() - textBounds.width()) / 2;
        canvas.drawText(current, centerX, offset, textPaint);

        int lastOffset = offset;
        // 先向上画之前的字幕
        for (int i = currentIndex - 1, n = 1; i >= 0; i--, n++) {
            String text = items.get(i);
            dimPaint.getTextBounds(text, 0, text.length(), textBounds);
            centerX = (getWidth() - textBounds.width()) / 2;
            offset = lastOffset - (textBounds.height() + lineGap) * n;
            if (offset < 0) break; // 文字已经移出可见范围，不再绘制
            canvas.drawText(text, centerX, offset, dimPaint);
        }

        // Rows below start one full step under the current baseline, with n counting from 0.
        lastOffset = lastOffset + lineHeight + lineGap;
        // 再向下画之后的字幕
        for (int i = currentIndex + 1, n = 0; i < items.size(); i++, n++) {
            String text = items.get(i);
            dimPaint.getTextBounds(text, 0, text.length(), textBounds);
            centerX = (getWidth() - textBounds.width()) / 2;
            offset = lastOffset + (textBounds.height() + lineGap) * n;
            if (offset > getHeight()) break;
            canvas.drawText(text, centerX, offset, dimPaint);
        }
    }

    private void drawMultipleLinesText(Canvas canvas) {
        // Nothing is drawn until setWrappedText has produced lines.
        if (wrappedLines.size() <= 0) return;

        int size = wrappedLines.size();
        int currentOffset = 0;

        // Clamps scrollOffset to the range 0 to size * step - height, and pins it to 0 when every
        // line fits. Example: 20 lines, a step of 100 and a height of 1500 give a maximum of 500.
        if (scrollOffset < 0) { // 从顶部开始向下滑动
            scrollOffset = 0;
            atEdge = true;
        } else if (size * (lineHeight + lineGap) < getHeight()) { // 文字行数太少，无需滑动
            scrollOffset = 0;
            atEdge = true;
        } else if (size * (lineHeight + lineGap) - getHeight() <= scrollOffset) { // 底部，向上滑动
            scrollOffset = size * (lineHeight + lineGap) - getHeight();
            currentOffset = lineHeight + lineGap;
            atEdge = true;
        } else {
            atEdge = false;
            currentOffset = scrollOffset % (lineHeight + lineGap);
        }

        // The first visible line's baseline sits one step below the top minus currentOffset,
        // because n starts at 1.
        int first = scrollOffset / (lineHeight + lineGap);
        int offset = 0;
        int x = horizontalPadding;

        for (int i = first, n = 1; i < size; i++, n++) {
            offset = n * (lineHeight + lineGap) - currentOffset;
            if (offset > getHeight()) {
                break;
            }
            String text = wrappedLines.get(i);
            canvas.drawText(text, x, offset, dimPaint); // 只需要向下画
        }
    }

    private float yVelocity = 0;
    private Animation scrollAnimation;

    private void fling() {
        // Flings slower than 300 pixels per second are ignored.
        if (Math.abs(yVelocity) < 300) {
            return;
        }
        if (scrollAnimation == null) {
            // Created once and reused. Each frame subtracts (1 - t) * yVelocity / 100, so steps
            // shrink toward the end. A finger moving up gives negative velocity and a growing
            // scrollOffset, matching the drag direction. The fling stops as soon as onDraw sets
            // atEdge.
            scrollAnimation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    if (atEdge) {
                        cancelScroll();
                    } else {
                        scrollOffset -= (1 - interpolatedTime) * yVelocity / 100;
                        invalidate();
                    }
                }
            };
            scrollAnimation.setInterpolator(new DecelerateInterpolator());
        }
        cancelScroll();
        scrollAnimation.setDuration(1000);
        startAnimation(scrollAnimation);
    }

    private void cancelScroll() {
        // Acts only while the animation is still running.
        if (scrollAnimation != null && !scrollAnimation.hasEnded()) {
            scrollAnimation.cancel();
            clearAnimation();
        }
    }

    /**
     * Switches to list mode and copies the entries; null leaves the list empty. The listener gets
     * onEditingChanged(false) only when at least one item was given.
     */
    public void setItems(ArrayList<String> newItems) {
        text = null;
        items.clear();
        wrapped = false;
        if (newItems != null)
            items.addAll(newItems);
        scrollOffset = 0;
        if (listener != null && items.size() > 0)
            listener.onEditingChanged(false);
        invalidate();
    }

    public void setWrappedText(String newText) {
        items.clear();
        wrapped = true;

        text = newText;
        wrappedLines.clear();
        if (!TextUtils.isEmpty(text)) {
            // Pattern.split drops trailing empty strings, so trailing newlines add no lines, while
            // blank lines in the middle become empty entries.
            String[] parts = Pattern.compile("[\n]").split(text);
            for (int k = 0, n = 0; k < parts.length; k++) {
                String part = parts[k];
                if (part.isEmpty()) {
                    wrappedLines.put(n++, part);
                    continue;
                }
                // Wraps greedily by measured width, using getWidth(). Before layout the width is
                // 0, and each character becomes its own line.
                int i = 1, lastIndex = 0;
                while (true) {
                    // Grows the line while the next substring still fits in the width minus both
                    // paddings. Each line takes at least one character. Example: width 600 leaves
                    // 400. With 40-pixel characters, ten measure 400, which is not less than 400,
                    // so each line holds 9.
                    while (i < part.length() && dimPaint.measureText(part.substring(lastIndex, i + 1)) < getWidth() - horizontalPadding * 2) {
                        i++;
                    }
                    wrappedLines.put(n++, part.substring(lastIndex, i));
                    if (i >= part.length()) {
                        break;
                    }
                    lastIndex = i;
                    i++;
                }
            }
        }
        scrollOffset = 0;
        // Fires whenever text is non-null, even when it is empty.
        if (listener != null && text != null)
            listener.onEditingChanged(false);
        invalidate();
    }

    /**
     * Drops the fling animation so the next fling builds a fresh one, and reports the clear with
     * onEditingChanged(true).
     */
    public void clearText() {
        items.clear();
        wrappedLines.clear();
        text = null;
        scrollOffset = 0;
        if (listener != null)
            listener.onEditingChanged(true);
        cancelScroll();
        scrollAnimation = null;
        invalidate();
    }

    public ArrayList<String> getItems() {
        // Returns the live list; changes made to it show on the next draw.
        return items;
    }

    public String getText() {
        return text;
    }

    public boolean hasText() {
        return items.size() > 0 || !TextUtils.isEmpty(text);
    }

    public void setListener(TextActionListener listener) {
        this.listener = listener;
    }

    private TextActionListener listener;

    public interface TextActionListener {
        void onTextClick(String text);

        void onEditingChanged(boolean cleared);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Recycles a tracker that a gesture left allocated, such as one that ended as a tap.
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
