package com.dordavia.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dordavia.R;
import com.vecore.VirtualVideo;

import java.util.ArrayList;

/**
 * The thumbnail strip of a timeline: a frame of the video per second, between two side areas as
 * wide as the handles, with the items (time ranges) drawn over it. The selected item shows handles
 * at its ends; when the strip is editable the user drags them to move the ends.
 */
public class ThumbNailLine extends View {
    private static final int SECOND = 1000;
    /** The shortest an item can be dragged to, in ms. */
    private static final int MIN_ITEM = 100;
    /**
     * Which end of the selected item a drag holds.
     */
    private static final int NONE = 0, LEFT = 1, RIGHT = 2;

    private final int cell;
    private final int side;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int duration;
    private int lineWidth;
    private int startOffset;
    private int visibleWidth;
    private int scrollOffset;
    private int progress;
    private VirtualVideo video;
    private boolean loadAll;
    private Bitmap[] frames = new Bitmap[0];
    private ArrayList<SubInfo> items = new ArrayList<>();
    /**
     * -1 stands for no selection.
     */
    private int selectedId = -1;
    private boolean editing;
    private boolean collageMode;
    private boolean moveEnabled;
    private boolean showHandles = true;
    private boolean hideEdges;
    private boolean hideBackground;
    private ThumbNailListener listener;
    private OnThumbTouchListener thumbTouchListener;
    private int dragging = NONE;
    /**
     * The dragged end's time when it was taken, in ms; onChanged reports moves relative to it.
     */
    private int takenAt;

    public ThumbNailLine(Context context) {
        this(context, null);
    }

    public ThumbNailLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 44 dp a second, and side is 12 dp, both rounded to whole px.
        cell = getPixelsPerSecond(context);
        side = Math.round(12 * density);
        paint.setTextSize(12 * density);
    }

    /** The strip's scale: px a second, a frame's width. */
    public static int getPixelsPerSecond(Context context) {
        return Math.round(44 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Sizes the strip for the video's duration (ms), one frame a second; startOffset is the x px in
     * the scroller where the strip starts. Returns its {width, height} in px, the side areas left out.
     */
    public int[] computeSize(int durationMs, int startOffset) {
        duration = Math.max(0, durationMs);
        lineWidth = Math.round((float) duration * cell / SECOND);
        this.startOffset = startOffset;
        // Frees the old bitmaps before the array that holds them is replaced.
        recycle(false);
        // One frame per started second: 10500 ms at 44 px/s gives 462 px and 11 frames, the last
        // cropped to 22 px.
        frames = new Bitmap[(lineWidth + cell - 1) / cell];
        invalidate();
        // The height is one frame, as frames are square.
        return new int[]{lineWidth, cell};
    }

    /** Width in px of the strip's video part. */
    public float getThumbWidth() {
        return lineWidth;
    }

    /** Width in px of each side area, and of a handle. */
    public int getSideWidth() {
        return side;
    }

    /** The video whose frames the strip shows; loadAll loads every frame at once, not only those seen. */
    public void setVirtualVideo(VirtualVideo video, boolean loadAll) {
        // Frees the old video's frames, so they don't show for the new one.
        recycle(true);
        this.video = video;
        this.loadAll = loadAll;
        invalidate();
    }

    /** Width in px of the scroller, the part of the strip that can be seen. */
    public void setVisibleWidth(int visibleWidth) {
        this.visibleWidth = visibleWidth;
        invalidate();
    }

    /** The scroller's scrollX. */
    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
        invalidate();
    }

    /** The play position, in ms, drawn as a line. */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setListener(ThumbNailListener listener) {
        this.listener = listener;
    }

    public void setOnThumbTouchListener(OnThumbTouchListener listener) {
        thumbTouchListener = listener;
    }

    /** Collage items are drawn in the collage colour. */
    public void setCollageMode(boolean collageMode) {
        this.collageMode = collageMode;
        invalidate();
    }

    /** Whether the user can drag the selected item's ends. */
    public void setEditable(boolean editable) {
        moveEnabled = editable;
    }

    public void setShowHandles(boolean show) {
        showHandles = show;
        invalidate();
    }

    /** Leaves the side areas undrawn. */
    public void setHideEdges(boolean hide) {
        hideEdges = hide;
        invalidate();
    }

    /** Leaves the strip's dark background undrawn. */
    public void setHideBackground(boolean hide) {
        hideBackground = hide;
        invalidate();
    }

    /** Adds an item and selects it. */
    public void addItem(int start, int end, String text, int id) {
        // Ids aren't checked for duplicates; find, and so update, remove and a drag, act on the
        // first item with the id.
        items.add(new SubInfo(id, start, end, text));
        selectItem(id);
    }

    /** Shows these items, the same objects: a drag moves their ends. */
    public void setSubInfos(ArrayList<SubInfo> infos) {
        // The list is copied, so adding or removing here leaves the caller's list alone; the items
        // are shared.
        items = new ArrayList<>(infos);
        invalidate();
    }

    public void updateItem(int id, int start, int end) {
        SubInfo item = find(id);
        if (item != null) {
            item.setTimeRange(start, end);
            invalidate();
        }
    }

    public void removeItem(int id) {
        SubInfo item = find(id);
        if (item != null) {
            items.remove(item);
            // Only removing the selected item clears the selection and editing.
            if (selectedId == id) clearSelection();
            invalidate();
        }
    }

    /** {start, end} in ms of the item, or null if there is none with the id. */
    public int[] getItemRange(int id) {
        SubInfo item = find(id);
        return item == null ? null : new int[]{item.getStart(), item.getEnd()};
    }

    public void clearItems() {
        items.clear();
        clearSelection();
    }

    public void selectItem(int id) {
        selectedId = id;
        invalidate();
    }

    /** The selected item is drawn as being edited until the selection is cleared. */
    public void startEdit() {
        editing = true;
        invalidate();
    }

    public void clearSelection() {
        selectedId = -1;
        editing = false;
        invalidate();
    }

    public void refreshItem(int id) {
        invalidate();
    }

    /** Loads the frames anew. */
    public void refresh() {
        recycle(false);
        invalidate();
    }

    /** Back to no items, no selection, at the start. */
    public void reset() {
        clearItems();
        progress = 0;
        scrollOffset = 0;
    }

    /** Frees the frames; dropVideo also lets go of the video. */
    public void recycle(boolean dropVideo) {
        // The array keeps its length; nulled slots are loaded again on the next draw.
        for (int i = 0; i < frames.length; i++) {
            if (frames[i] != null) {
                frames[i].recycle();
                frames[i] = null;
            }
        }
        if (dropVideo) {
            video = null;
        }
    }

    private SubInfo find(int id) {
        for (SubInfo item : items) {
            if (item.getId() == id) return item;
        }
        return null;
    }

    /**
     * Maps a time in ms to x in the view, past the left side area; 0 ms sits at side px.
     */
    private float xOf(int time) {
        return side + (duration <= 0 ? 0 : (float) time * lineWidth / duration);
    }

    /**
     * The inverse of xOf, rounded and clamped to 0..duration, so a drag past either end stops
     * there.
     */
    private int timeAt(float x) {
        if (lineWidth <= 0) return 0;
        return Math.max(0, Math.min(duration, Math.round((x - side) * duration / lineWidth)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn in order: background, side areas, frames, items with labels and handles, then the
        // play line on top.
        int height = getHeight();
        if (!hideBackground) {
            paint.setColor(getResources().getColor(R.color.transparent_black80));
            canvas.drawRect(0, 0, getWidth(), height, paint);
        }
        if (!hideEdges) {
            paint.setColor(getResources().getColor(R.color.progress_n));
            canvas.drawRect(0, 0, side, height, paint);
            // The right side area starts where the strip's video part ends.
            canvas.drawRect(side + lineWidth, 0, side * 2 + lineWidth, height, paint);
        }
        drawFrames(canvas, height);
        for (SubInfo item : items) {
            boolean selected = item.getId() == selectedId;
            int color = selected ? (editing ? R.color.thumb_line_editing : R.color.thumb_line_selected)
                    : (collageMode ? R.color.thumb_line_collage : R.color.thumb_line_item);
            paint.setColor(getResources().getColor(color));
            float left = xOf(item.getStart());
            float right = xOf(item.getEnd());
            canvas.drawRect(left, 0, right, height, paint);
            if (item.getText() != null && !item.getText().isEmpty()) {
                paint.setColor(getResources().getColor(R.color.white));
                canvas.drawText(item.getText(), left + 4, height / 2f, paint);
            }
            if (selected && showHandles) {
                paint.setColor(getResources().getColor(R.color.trim_point_color));
                // Handles lie outside the item, so an item at 0 has its left handle over the left
                // side area.
                canvas.drawRect(left - side, 0, left, height, paint);
                canvas.drawRect(right, 0, right + side, height, paint);
            }
        }
        paint.setColor(getResources().getColor(R.color.white));
        float x = xOf(progress);
        // A 2 px line centered on the play position.
        canvas.drawRect(x - 1, 0, x + 1, height, paint);
    }

    /** The frames within the scroller's view, loaded as they come into it. */
    private void drawFrames(Canvas canvas, int height) {
        if (video == null) return;
        // Strip x at the scroller's left edge; the strip starts startOffset px into the scroll
        // content.
        int from = scrollOffset - startOffset;
        // With no visible width known, every frame up to the strip's end counts as seen.
        int to = visibleWidth > 0 ? from + visibleWidth : lineWidth;
        Rect src = new Rect();
        RectF dst = new RectF();
        for (int i = 0; i < frames.length; i++) {
            int x = i * cell;
            // Skips frames wholly outside the seen span, unless all are to be loaded.
            if (!loadAll && (x + cell < from || x > to)) continue;
            if (frames[i] == null) {
                Bitmap frame = Bitmap.createBitmap(cell, cell, Bitmap.Config.RGB_565);
                // The middle of second i, capped at the end: frame 3 is taken at 3500 ms.
                int time = Math.min(duration, i * SECOND + SECOND / 2);
                if (!video.getSnapshot(getContext(), (float) time / SECOND, frame)) {
                    // A failed snapshot leaves the slot null, so the next draw tries again.
                    frame.recycle();
                    continue;
                }
                frames[i] = frame;
            }
            // Crops the last frame to what is left of the strip.
            int width = Math.min(cell, lineWidth - x);
            src.set(0, 0, width, cell);
            dst.set(side + x, 0, side + x + width, height);
            canvas.drawBitmap(frames[i], src, dst, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returns false when no end is taken, so the rest of the gesture isn't sent here.
                return takeEnd(event.getX());
            case MotionEvent.ACTION_MOVE:
                if (dragging == NONE) return false;
                moveEnd(timeAt(event.getX()));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging == NONE) return false;
                dragging = NONE;
                if (listener != null) listener.onTouchUp();
                if (thumbTouchListener != null) thumbTouchListener.onTouchUp();
                return true;
            default:
                // Other pointer events are claimed only while an end is held.
                return dragging != NONE;
        }
    }

    /** Takes the selected item's end whose handle is at x, if the strip is editable. */
    private boolean takeEnd(float x) {
        SubInfo item = find(selectedId);
        if (!moveEnabled || item == null) return false;
        float left = xOf(item.getStart());
        float right = xOf(item.getEnd());
        // Each hit zone runs from the handle's outer edge to half a side inside the item; with
        // side 24 the left zone is left-24..left+12. The start is tested first, so it wins where a
        // short item's zones overlap.
        if (x >= left - side && x <= left + side / 2f) {
            dragging = LEFT;
            takenAt = item.getStart();
        } else if (x >= right - side / 2f && x <= right + side) {
            dragging = RIGHT;
            takenAt = item.getEnd();
        } else {
            return false;
        }
        // Keeps the parent scroller from taking the drag as a scroll.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (listener != null) listener.onStampAnimation(dragging == LEFT, takenAt);
        if (thumbTouchListener != null) {
            // The position as a whole percent of the duration: 2500 of 10000 gives 25.
            thumbTouchListener.onTouchSide(dragging == LEFT, duration <= 0 ? 0 : takenAt * 100 / duration);
            // The range as taken, so a touch-up without a move keeps it.
            thumbTouchListener.onChanged(item.getStart(), item.getEnd(), 0);
        }
        return true;
    }

    private void moveEnd(int time) {
        SubInfo item = find(selectedId);
        if (item == null) return;
        int start = item.getStart();
        int end = item.getEnd();
        if (dragging == LEFT) {
            // Start stays in 0..end-100 and end in start+100..duration, so a drag never makes an
            // item shorter than MIN_ITEM.
            start = Math.max(0, Math.min(time, end - MIN_ITEM));
        } else {
            end = Math.min(duration, Math.max(time, start + MIN_ITEM));
        }
        // Changes the shared SubInfo itself, so every holder of it sees the move.
        item.setTimeRange(start, end);
        invalidate();
        int moved = dragging == LEFT ? start : end;
        if (listener != null) listener.onTouchMove(start, end, moved);
        // The last value is how far the end has moved since it was taken.
        if (thumbTouchListener != null) thumbTouchListener.onChanged(start, end, moved - takenAt);
    }
}
