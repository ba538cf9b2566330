/*
 * Lets the user pick a range selectedMin..selectedMax inside 0..rangeMax and shows a playback
 * progress on the same track. In single mode only the min thumb can be grabbed and the colored
 * bars start at 0; after setDualMode the max thumb moves too, kept at least minGap from the min.
 * onTouchEvent picks a thumb on ACTION_DOWN and maps the active pointer's x through xToValue in
 * moveThumb. It locks the outer ExtViewPager and MyRefreshLayout while a thumb is held and reports
 * to OnRangeChangeListener. onDraw paints three track layers, then the thumbs, which
 * createLabelBitmap rebuilds each frame with the formatted value above them.
 */
package com.dordavia.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dordavia.R;
import com.dordavia.hb.views.MyRefreshLayout;
import com.dordavia.utils.ValueFormatter;

/**
 * 自定义裁剪的SeekBar
 */
public class RangeSeekBar extends View {
    private String tag = "RangeSeekBar";
    private boolean dualMode = false;//是否为双选模式，为false的时候，只能调起点位置
    /**
     * Shared by the track layers, thumb drawing and createLabelBitmap; onDraw changes its color
     * for each layer.
     */
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap leftThumbBitmap, rightThumbBitmap;//左右的标记图片位置
    private float thumbWidth, thumbHalfWidth;//标记图片的宽和半宽
    private float thumbTopOffset;
    private float labelGap;
    private float barPadding;
    private int rangeMax = 10000;
    /**
     * selectedMin starts at 0 and selectedMax copies rangeMax's initial 10000, because rangeMax is
     * initialized first in declaration order.
     */
    private int selectedMin, selectedMax = rangeMax;
    /**
     * Playback position in the range's units; it is drawn as the third track layer and, in single
     * mode, sets the idle thumb position.
     */
    private int progress;
    /**
     * Null when the current touch did not start on a thumb; moves are then passed to
     * View.onTouchEvent.
     */
    private Thumb pressedThumb = null;//按压的标记
    public boolean disabled;
    private OnRangeChangeListener listener;
    /**
     * Smallest allowed distance between the two values; setRangeMax recomputes it.
     */
    private int minGap = 1000;//至少的裁剪间隔
    protected int normalColor = 0;
    protected int betweenColor = 0;
    protected int progressColor = 0;
    protected int textColor = 0;
    /**
     * onDraw writes this before building the thumb bitmaps and createLabelBitmap reads it, so it
     * holds the current frame's selected bar width plus the hint width.
     */
    private float selectedWidth = 0;
    private float textPadding = 10;

    /**
     * Comes from the isSide attribute: the track is centered vertically and thumbs are drawn
     * without a value label.
     */
    private boolean sideStyle;

    private float touchDownX;
    /**
     * Placeholder until the first ACTION_DOWN stores the real pointer id.
     */
    private int activePointerId = 255;
    private int touchSlop;
    private boolean dragging;
    private Bitmap thumbBitmap;
    private Bitmap hintBitmap;
    private int hintWidth;
    /**
     * True while no touch is in progress; onDraw then places every thumb by its value instead of
     * using the drag layout.
     */
    private boolean idle = true;

    private enum Thumb {
        MIN, MAX
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
        sideStyle = a.getBoolean(R.styleable.RangeSeekBar_isSide, false);
        a.recycle();
        init(0, rangeMax, context);
    }

    public void setRangeMax(int rangeMax) {
        this.rangeMax = rangeMax;
        selectedMax = rangeMax;
        // minGap is rangeMax/100 held between 1000 and 4000: 60000 gives 1000, 250000 gives 2500,
        // 1000000 gives 4000. selectedMax is reset to the new end, while selectedMin and progress
        // keep their values.
        minGap = Math.min(Math.max(1000, rangeMax / 100), 4000);
        invalidate();
    }

    public void setOnRangeChangeListener(OnRangeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Reapplies textColor to the label paint, for callers that have changed the protected
     * textColor field.
     */
    protected void updateTextColor() {
        labelPaint.setColor(textColor);
        invalidate();
    }

    /**
     * labelPaint and highlightTextPaint are declared further down, but all field initializers run
     * before the constructor body, so both exist when init configures them.
     */
    void init(int min, int max, Context context) {
        normalColor = getResources().getColor(R.color.progress_n);
        betweenColor = getResources().getColor(R.color.progress_between);
        progressColor = getResources().getColor(R.color.progress_progress);
        textColor = getResources().getColor(R.color.main_color);

        labelPaint.setColor(textColor);
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(getResources().getDimension(R.dimen.text_size_rangseekbar));
        labelPaint.setTextAlign(Paint.Align.CENTER);

        highlightTextPaint.setAntiAlias(true);
        highlightTextPaint.setTextAlign(Paint.Align.CENTER);
        highlightTextPaint.setColor(Color.WHITE);
        highlightTextPaint.setTextSize(getResources().getDimension(R.dimen.text_size_rangseekbar_bigger));

        // Also resets progress to 0.
        setRangeInternal(min, max);
        disabled = false;

        thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.edit_music_seekbar_thumb);
        hintBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rangseekbar_hint);

        // Both start as the bare thumb image; onDraw replaces them with labelled bitmaps.
        leftThumbBitmap = thumbBitmap;
        rightThumbBitmap = thumbBitmap;

        thumbWidth = leftThumbBitmap.getWidth();
        thumbHalfWidth = 0.5f * thumbWidth;
        thumbTopOffset = 0.4f * leftThumbBitmap.getHeight();
        labelGap = 0.05f * leftThumbBitmap.getHeight();

        // Half a thumb width of padding on each side keeps a thumb centered on 0 or rangeMax
        // inside the view; valueToX and xToValue both use it.
        barPadding = thumbWidth / 2.0f;

        setFocusable(true);
        setFocusableInTouchMode(true);

        hintWidth = hintBitmap.getWidth();

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    private void setRangeInternal(int min, int max) {
        selectedMin = min;
        selectedMax = max;
        progress = 0;
        invalidate();
    }

    public int getSelectedMin() {
        return selectedMin;
    }

    public int getSelectedMax() {
        return selectedMax;
    }

    /**
     * Takes the values as given, with no minGap check, clamping or listener call.
     */
    public void setSelectedRange(int min, int max) {
        this.selectedMin = min;
        this.selectedMax = max;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int pointerIndex;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN carries one pointer, so this is its id; later moves read x through
                // that id.
                activePointerId = ev.getPointerId(ev.getPointerCount() - 1);
                pointerIndex = ev.findPointerIndex(activePointerId);
                touchDownX = ev.getX(pointerIndex);
                pressedThumb = pickThumb(touchDownX, ev.getY(pointerIndex));

                // A touch that misses both thumbs unlocks the outer views and falls back to View's
                // own handling.
                if (pressedThumb == null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    invalidate();

                    ExtViewPager.setScrollLocked(false);
                    MyRefreshLayout.setScrollLocked(false);
                    return super.onTouchEvent(ev);
                }

                //按住滑块时禁止外层滑动
                ExtViewPager.setScrollLocked(true);
                // These locks are cleared again in ACTION_UP, ACTION_CANCEL and ACTION_POINTER_UP.
                MyRefreshLayout.setScrollLocked(true);
                getParent().requestDisallowInterceptTouchEvent(true);
                idle = false;

                setPressed(true);
                invalidate();
                // Pressing a thumb starts a drag at once and jumps the thumb to the finger,
                // without waiting for touchSlop.
                startDragging();
                moveThumb(ev);
                disallowParentIntercept();
                if (null != listener) {
                    // progress has not been synced to selectedMin yet, so the listener gets the
                    // value from before this touch.
                    listener.onStartTracking(progress);
                }

                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                idle = false;
                if (pressedThumb != null) {
                    // Copied before moveThumb runs, so during a drag progress trails the min thumb
                    // by one event.
                    progress = selectedMin;
                    if (dragging) {
                        moveThumb(ev);
                    } else {
                        // Reached only when no drag is active. A drag begins once the active
                        // pointer has moved more than touchSlop px in x from touchDownX.
                        if (Math.abs(ev.getX(ev.findPointerIndex(activePointerId)) - touchDownX) > touchSlop) {
                            setPressed(true);
                            invalidate();
                            startDragging();
                            moveThumb(ev);
                            disallowParentIntercept();
                        }
                    }

                    minText = ValueFormatter.format(getSelectedMin());

                    if (listener != null) {
                        // Fires on every move while a thumb is held, even if neither value
                        // changed.
                        listener.onRangeChanged(this, getSelectedMin(), getSelectedMax());
                    }

                    invalidate();
                } else {
                    invalidate();
                    return super.onTouchEvent(ev);
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                ExtViewPager.setScrollLocked(false);
                MyRefreshLayout.setScrollLocked(false);
                getParent().requestDisallowInterceptTouchEvent(false);
                idle = true;
                if (dragging) {
                    stopDragging();
                    setPressed(false);
                }
                invalidate();

                // Gives up focus 300 ms after the cancel; init made the view focusable.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setFocusable(false);
                    }
                }, 300);
                break;
            // A lifted secondary finger hands tracking to the remaining pointer; the chosen thumb
            // and dragging state stay as they were.
            case MotionEvent.ACTION_POINTER_UP:
                ExtViewPager.setScrollLocked(false);
                MyRefreshLayout.setScrollLocked(false);
                idle = true;
                handlePointerUp(ev);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                idle = true;
                ExtViewPager.setScrollLocked(false);
                MyRefreshLayout.setScrollLocked(false);
                if (pressedThumb == null) {
                    return super.onTouchEvent(ev);
                }

                // Synced before the last moveThumb, so onStopTracking receives the min value from
                // before the final pointer position is applied.
                progress = selectedMin;

                if (dragging) {
                    moveThumb(ev);
                    stopDragging();
                    setPressed(false);
                } else {
                    startDragging();
                    moveThumb(ev);
                    stopDragging();
                }
                // Clearing it sends later moves to View's own handling until a new ACTION_DOWN
                // lands on a thumb.
                pressedThumb = null;

                if (listener != null) {
                    listener.onStopTracking(progress);
                }

                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                idle = false;
                // The newest pointer becomes the active one, and its x becomes the new reference
                // for the touchSlop check.
                pointerIndex = ev.getPointerCount() - 1;
                touchDownX = ev.getX(pointerIndex);
                activePointerId = ev.getPointerId(pointerIndex);
                invalidate();
                break;
            default:
                idle = true;
                break;
        }
        return true;
    }

    /**
     * Reads the index of the pointer going up from the action bits. If that was the active
     * pointer, tracking moves to index 0, or to index 1 when index 0 is the one leaving.
     */
    private final void handlePointerUp(MotionEvent ev) {
        int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        if (ev.getPointerId(pointerIndex) == activePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            touchDownX = ev.getX(newPointerIndex);
            activePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Lets a caller return onDraw to the idle thumb layout without a touch event; it does not
     * redraw by itself.
     */
    public void setIdle() {
        idle = true;
    }

    public void syncProgressToMin() {
        this.progress = selectedMin;
        invalidate();
    }

    /**
     * Records which thumb was dragged last; onDraw's drag layout uses it to choose which thumb
     * follows the finger.
     */
    private boolean lastMovedMin = true;

    /**
     * Converts the active pointer's x to a value and pushes it back if it comes closer than minGap
     * to the other thumb. With selectedMax 10000 and minGap 1000, a finger at value 9500 sets
     * selectedMin to 9000. The MAX branch runs only in dual mode.
     */
    private void moveThumb(MotionEvent ev) {
        int pointerIndex = ev.findPointerIndex(activePointerId);
        float x = ev.getX(pointerIndex);
        int currentValue;
        if (Thumb.MIN.equals(pressedThumb)) {
            currentValue = xToValue(x);
            if (selectedMax - currentValue < minGap) currentValue = selectedMax - minGap;
            lastMovedMin = true;
            selectedMin = currentValue;
        } else if (Thumb.MAX.equals(pressedThumb) && dualMode) {
            currentValue = xToValue(x);
            if (currentValue - selectedMin < minGap) currentValue = selectedMin + minGap;
            lastMovedMin = false;
            selectedMax = currentValue;
        }
    }

    private void disallowParentIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void startDragging() {
        dragging = true;
    }

    private void stopDragging() {
        dragging = false;
    }

    // measurement

    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // set default size to 200 pixels
        int width = 200;
        // Width follows the spec unless it is UNSPECIFIED, which gives 200 px.
        if (MeasureSpec.UNSPECIFIED != MeasureSpec.getMode(widthMeasureSpec)) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        int height = 0;
        if (leftThumbBitmap != null) {
            height = leftThumbBitmap.getHeight();
        }
        if (MeasureSpec.UNSPECIFIED != MeasureSpec.getMode(heightMeasureSpec)) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        // Measured height always comes from R.dimen.rangeseekbar_height, whatever the height spec
        // says.
        setMeasuredDimension(width, (int) getResources().getDimension(R.dimen.rangeseekbar_height));
    }

    private final RectF selectedRect = new RectF();
    private String minText;
    private String maxText;
    /**
     * Half of R.dimen.state_width; outside side style the track top sits that far plus 2 px above
     * the bottom.
     */
    private int stateHalfWidth = getResources().getDimensionPixelSize(R.dimen.state_width) / 2;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int y;
        if (sideStyle) {
            y = getHeight() / 2;
        } else {
            y = getHeight() - stateHalfWidth - 2;
        }

        // The track is 4 px tall and inset by barPadding on both ends; it stays empty until the
        // first layout.
        trackRect.set(barPadding, y, getWidth() - barPadding, y + 4);
    }

    private RectF trackRect = new RectF();

    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setAntiAlias(true);

        // selectedRect is reused for three layers, each drawn over the last: the full track in
        // normalColor, the selection in betweenColor, then the progress in progressColor.
        selectedRect.set(trackRect);

        barPaint.setColor(normalColor);
        canvas.drawRect(selectedRect, barPaint);

        // In single mode the selected and progress bars start at value 0 instead of selectedMin.
        if (dualMode) {
            selectedRect.left = valueToX(selectedMin);
        } else {
            selectedRect.left = valueToX(0);
        }
        selectedRect.right = valueToX(selectedMax);
        barPaint.setColor(betweenColor);
        // A bar from 260 to 500 with a 40 px hint gives 280.
        selectedWidth = selectedRect.right - selectedRect.left + hintWidth;
        canvas.drawRect(selectedRect, barPaint);

        if (dualMode) {
            selectedRect.left = valueToX(selectedMin);
        } else {
            selectedRect.left = valueToX(0);
        }
        selectedRect.right = valueToX(progress);
        barPaint.setColor(progressColor);
        canvas.drawRect(selectedRect, barPaint);

        if (dualMode) {
            minText = ValueFormatter.format(getSelectedMin());
        } else {
            minText = ValueFormatter.format(progress);
        }
        maxText = ValueFormatter.format(selectedMax);

        // Zero when the min label plus textPadding fits within selectedWidth, otherwise the
        // negative overflow: selectedWidth 60, label 80 and padding 10 give -30.
        float spaceWidth = selectedWidth - labelPaint.measureText(minText) - textPadding;
        if (spaceWidth >= 0) {
            spaceWidth = 0;
        }

        int offsetX = 0;
        // shiftLabels still holds what the last createLabelBitmap call decided, because this
        // frame's bitmaps are built below; when it is set, offsetX equals spaceWidth truncated.
        if (shiftLabels) {
            offsetX = (int) (spaceWidth < 0 ? spaceWidth : -spaceWidth);
        }

        // When idle, thumbs sit at their values and the single-mode thumb sits at progress. During
        // a min drag the left thumb is drawn at selectedRect.right, which the progress layer left
        // at valueToX(progress).
        if (idle) {
            updateLeftBitmap();
            if (dualMode) {
                drawThumb(leftThumbBitmap, valueToX(selectedMin) + spaceWidth / 2 + offsetX, canvas);
                updateRightBitmap();
                drawThumb(rightThumbBitmap, valueToX(selectedMax), canvas);
            } else {
                drawThumb(leftThumbBitmap, valueToX(progress), canvas);
            }
        } else if (lastMovedMin) {
            updateLeftBitmap();
            canvas.drawBitmap(leftThumbBitmap, selectedRect.right - thumbHalfWidth + spaceWidth / 2 + offsetX, (selectedRect.bottom + selectedRect.top - leftThumbBitmap.getHeight()) / 2, barPaint);

            if (dualMode) {
                updateRightBitmap();
                drawThumb(rightThumbBitmap, valueToX(selectedMax), canvas);
            }
        } else {
            // During a max drag thumbs are drawn only in dual mode; in single mode this branch
            // draws none.
            if (dualMode) {
                updateLeftBitmap();
                drawThumb(leftThumbBitmap, valueToX(selectedMin) + spaceWidth / 2 + offsetX, canvas);
                updateRightBitmap();
                canvas.drawBitmap(rightThumbBitmap, valueToX(selectedMax) - thumbHalfWidth, (selectedRect.bottom + selectedRect.top - leftThumbBitmap.getHeight()) / 2, barPaint);
            }
        }
    }

    private final static String KEY_MIN = "MIN";
    private final static String KEY_MAX = "MAX";
    private final static String KEY_SUPER = "SUPER";

    /**
     * Only the two range values are saved; progress, rangeMax and dualMode are not.
     */
    protected Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_SUPER, super.onSaveInstanceState());
        bundle.putInt(KEY_MIN, selectedMin);
        bundle.putInt(KEY_MAX, selectedMax);
        return bundle;
    }

    protected void onRestoreInstanceState(Parcelable parcel) {
        // The cast matches onSaveInstanceState, which always returns a Bundle.
        final Bundle bundle = (Bundle) parcel;
        super.onRestoreInstanceState(bundle.getParcelable(KEY_SUPER));
        selectedMin = bundle.getInt(KEY_MIN);
        selectedMax = bundle.getInt(KEY_MAX);
    }

    /**
     * Centers the image horizontally on screenCoord and vertically on the track rectangle.
     */
    private void drawThumb(Bitmap img, float screenCoord, Canvas canvas) {
        if (img != null) {
            canvas.drawBitmap(img, screenCoord - thumbHalfWidth, (selectedRect.bottom + selectedRect.top - img.getHeight()) / 2, barPaint);
            System.gc();
        }

    }

    private void updateLeftBitmap() {
        // Each call creates a new bitmap; the previous one is simply dropped.
        leftThumbBitmap = createLabelBitmap(minText, true);
        System.gc();
    }

    private void updateRightBitmap() {
        rightThumbBitmap = createLabelBitmap(maxText, false);
        System.gc();
    }

    private Paint labelPaint = new Paint();
    private Paint highlightTextPaint = new Paint();

    /**
     * Set in createLabelBitmap when a label overflows and the right edge has no less overhang than
     * the left; read when placing the left thumb and its label.
     */
    private boolean shiftLabels;

    /**
     * Draws the thumb image 25 px down inside a bitmap 45 px taller than the thumb, with the
     * label's baseline at y 30 and centered by labelPaint's CENTER alignment. In side style the
     * bitmap is thumb-sized and holds only the image. When the label does not fit the selected
     * bar, the bitmap widens and the text shifts by any edge overhang.
     */
    private Bitmap createLabelBitmap(String label, boolean isLeft) {
        Bitmap bitmap = null;

        if (thumbBitmap != null) {
            // Same overflow measure as in onDraw but for this label, so the min and max bitmaps
            // can differ in width.
            float spaceWidth = selectedWidth - labelPaint.measureText(label) - textPadding;

            if (sideStyle) {
                bitmap = Bitmap.createBitmap(thumbBitmap.getWidth(), thumbBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            } else {
                if (spaceWidth < 0) {
                    // Widened by the overflow: a 40 px thumb with spaceWidth -30 gives a 70 px
                    // bitmap.
                    bitmap = Bitmap.createBitmap(thumbBitmap.getWidth() - (int) spaceWidth, thumbBitmap.getHeight() + 45, Bitmap.Config.ARGB_8888);
                } else {
                    bitmap = Bitmap.createBitmap(thumbBitmap.getWidth(), thumbBitmap.getHeight() + 45, Bitmap.Config.ARGB_8888);
                }
            }

            if (bitmap != null) {
                Canvas canvas = new Canvas(bitmap);
                // Half the hint width, integer-divided, moves the left image left and the right
                // image right.
                float startX = hintWidth / 2;
                if (isLeft) {
                    startX = -startX;
                }
                if (sideStyle) {
                    canvas.drawBitmap(thumbBitmap, startX, 0, barPaint);
                } else {
                    if (spaceWidth < 0) {
                        // How far half this bitmap would reach past the view's left edge at the
                        // min thumb, and past the right edge at the max thumb; a positive value
                        // means it would stick out.
                        float leftSpace = bitmap.getWidth() / 2 - valueToX(selectedMin);
                        float rightSpace = bitmap.getWidth() / 2 - (getWidth() - valueToX(selectedMax));

                        float textOffsetX = 0;
                        shiftLabels = false;
                        // Text is pushed right by a left overhang or left by a right overhang,
                        // never by a negative amount; only the right-overhang case sets
                        // shiftLabels.
                        if (leftSpace > rightSpace) {
                            textOffsetX = leftSpace;
                            if (textOffsetX < 0) {
                                textOffsetX = 0;
                            }
                        } else {
                            textOffsetX = rightSpace;
                            if (textOffsetX < 0) {
                                textOffsetX = 0;
                            } else {
                                shiftLabels = true;
                                textOffsetX = -textOffsetX;
                            }
                        }

                        if (isLeft) {
                            // Under shiftLabels the left image and label move right by the
                            // overflow width; otherwise they stay put.
                            int offsetX = (int) (-spaceWidth);
                            if (shiftLabels) {
                                offsetX = offsetX > 0 ? offsetX : -offsetX;
                            } else {
                                offsetX = 0;
                            }
                            canvas.drawBitmap(thumbBitmap, startX - spaceWidth / 2 + offsetX, 25, barPaint);
                            canvas.drawText(label, startX + bitmap.getWidth() / 2 + spaceWidth / 2 + textOffsetX + offsetX, 30, labelPaint);
                        } else {
                            canvas.drawBitmap(thumbBitmap, startX, 25, barPaint);
                            canvas.drawText(label, startX + thumbBitmap.getWidth() / 2 - spaceWidth / 2 + textOffsetX, 30, labelPaint);
                        }
                    } else {
                        canvas.drawText(label, startX + bitmap.getWidth() / 2, 30, labelPaint);
                        canvas.drawBitmap(thumbBitmap, startX, 25, barPaint);
                    }
                }
                canvas.save();
                canvas.restore();
            }
        }
        return bitmap;
    }

    /**
     * In single mode only the min thumb can be picked. When both thumbs are under the finger, a
     * touch in the right half of the view picks MIN and one in the left half picks MAX: on a 1000
     * px view x 600 gives MIN.
     */
    private Thumb pickThumb(float xCoord, float yCoord) {
        final boolean minIsHere = isOverThumb(yCoord, xCoord, selectedMin);

        if (!dualMode) {
            return minIsHere ? Thumb.MIN : null;
        }

        final boolean maxIsHere = isOverThumb(yCoord, xCoord, selectedMax);
        if (minIsHere && maxIsHere) {
            return xCoord / getWidth() > 0.5f ? Thumb.MIN : Thumb.MAX;
        }
        return minIsHere ? Thumb.MIN : maxIsHere ? Thumb.MAX : null;
    }

    /**
     * A hit needs x within half a thumb width of the value's position and y less than 35 px from
     * the track's center line.
     */
    private boolean isOverThumb(float yCoord, float xCoord, int value) {
        float coord = valueToX(value);
        return (Math.abs(xCoord - coord) <= thumbHalfWidth)
                && Math.abs(yCoord - (trackRect.top + trackRect.height() / 2f)) < 35;
    }

    /**
     * Width 1000, barPadding 20, rangeMax 10000 and value 2500 give 20 + 0.25 * 960 = 260.
     */
    private int valueToX(int value) {
        int totalWidth = getWidth();
        float fraction = (value + 0.0f) / rangeMax;
        return (int) (barPadding + fraction * (totalWidth - 2 * barPadding));
    }

    /**
     * Inverse of valueToX, clamped to 0..rangeMax and truncated, so x 260 maps back to 2500. With
     * no room between the paddings, as before layout when the width is 0, it returns 0.
     */
    private int xToValue(float screenCoord) {
        int totalWidth = getWidth();
        if (totalWidth <= 2 * barPadding) {
            return 0;
        } else {
            float offsetX = screenCoord - barPadding;
            float totalX = totalWidth - 2 * barPadding;
            double value = Math.min(1, Math.max(0, offsetX / totalX));
            value = rangeMax * value;
            return (int) value;
        }
    }

    public interface OnRangeChangeListener {
        /**
         * onStartTracking and onStopTracking receive progress; onRangeChanged receives the current
         * range.
         */
        void onStartTracking(int progress);

        void onRangeChanged(RangeSeekBar bar, int minValue, int maxValue);

        void onStopTracking(int progress);
    }

    /**
     * Enables the max thumb for later touches and draws; it does not redraw by itself.
     */
    public void setDualMode() {
        dualMode = true;
    }
}
