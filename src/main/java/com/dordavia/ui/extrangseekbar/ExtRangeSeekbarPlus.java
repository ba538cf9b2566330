/*
 * Draws and drives a horizontal range selector over values 0..maxValue. Two hand drawables, or a
 * single trim line, bound a selected window, and the area outside it is shaded. A thin bar marks
 * the current progress, and optional circles mark given positions. Values map to pixels through
 * the width left after reserving one hand width at each side, and touch handling maps pixels back
 * the same way. Setters update the hand, trim-line and progress rectangles that onDraw later
 * paints. Dual-thumb mode reports through TouchListener, while single mode slides a window of
 * fixed minSpan and reports through RangeChangeListener.
 */
package com.dordavia.ui.extrangseekbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.vecore.base.lib.utils.CoreUtils;
import com.dordavia.R;

public class ExtRangeSeekbarPlus extends RangSeekBarBase {

    private final String tag = "ExtRangeSeekbarPlus";
    /**
     * Instance constants shared by touchedZone and selectedThumb; the between-hands zone is the
     * bare literal 3.
     */
    public final int LEFT_THUMB = 1;
    public final int RIGHT_THUMB = 2;
    public final int NO_THUMB = 0;
    private Paint rangePaint = new Paint();
    private Paint progressPaint = new Paint();
    private Paint strokePaint = new Paint();
    private Paint maskPaint = new Paint();
    private Paint textPaint = new Paint();
    private Rect leftHandRect = new Rect();
    private Rect rightHandRect = new Rect();
    private Rect progressRect = new Rect();
    private Rect leftMaskRect = new Rect();
    private Rect rightMaskRect = new Rect();
    private Rect trimLineRect = new Rect();
    private Rect indicatorRect = new Rect();
    private Drawable leftHandDrawable;
    private Drawable rightHandDrawable;

    private Drawable backgroundDrawable;

    private final int minOffset = 0;

    private int progressWidth = 10;
    private int frameHeight;
    private int handleHeight;
    private Resources resources;
    /**
     * Which hand shows its selected drawable in dual mode; it is changed through setSelectedThumb
     * so the drawables stay in step with it.
     */
    public int selectedThumb = NO_THUMB;
    private int pointWidth = 10;
    private int transparentColor;
    private int interceptMarginTop;
    private int interceptWidth;
    private int interceptHeight;


    public ExtRangeSeekbarPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        resources = getResources();
        leftHandDrawable = resources.getDrawable(R.drawable.seekbar_hand_left);
        rightHandDrawable = resources.getDrawable(R.drawable.seekbar_hand_right);

        backgroundDrawable = resources.getDrawable(R.drawable.edit_duration_bg);

        rangePaint.setAntiAlias(true);

        progressPaint.setColor(resources.getColor(R.color.white));
        progressPaint.setAntiAlias(true);

        strokePaint.setAntiAlias(true);
        strokePaint.setColor(resources.getColor(R.color.white));
        strokePaint.setStrokeWidth(3);

        textPaint.setColor(resources.getColor(R.color.white));
        textPaint.setAntiAlias(true);

        maskPaint.setAntiAlias(true);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(resources.getColor(R.color.transparent_black80));

        // handWidth is declared further down with initializer 20, but Java runs field initializers
        // before this constructor body, so this resource value is the one that holds; markerPaint
        // is likewise already allocated when it is configured below.
        handWidth = resources.getDimensionPixelSize(R.dimen.handWidth);
        progressWidth = resources.getDimensionPixelSize(R.dimen.progressbarWidth);
        handleHeight = resources.getDimensionPixelSize(R.dimen.preview_rangseekbarplus_height);
        frameHeight = resources.getDimensionPixelSize(R.dimen.preview_rangseekbarplus_height);

        interceptMarginTop = resources.getDimensionPixelSize(R.dimen.preview_intercept_margintop);
        // Sizes scale from interceptMarginTop taken as 52 units: a 52 px margin gives an 84 by 52
        // px indicator and 18 px text, and the height always equals the margin itself.
        interceptWidth = (int) (interceptMarginTop / 52.0 * 84.0);
        interceptHeight = (int) (interceptMarginTop / 52.0 * 52.0);
        textPaint.setTextSize((int) (interceptMarginTop / 52.0 * 18.0));

        markerPaint.setAntiAlias(true);
        markerPaint.setStyle(Paint.Style.FILL);
        markerPaint.setColor(resources.getColor(R.color.trim_point_color));
        pointWidth = resources.getDimensionPixelSize(R.dimen.point_width);

        transparentColor = resources.getColor(R.color.transparent);
    }


    /**
     * Current window in value units; the setters keep it within 0..maxValue, and the touch code
     * also writes startValue directly.
     */
    private long startValue;
    private long endValue;

    /**
     * Resets the window end to the new maximum but leaves the hand rectangles where they are; call
     * setRange or setEndValue afterwards to reposition them.
     */
    public void setMaxValue(long maxValue) {
        this.maxValue = maxValue;
        endValue = this.maxValue;
        invalidate();
    }

    private int handWidth = 20;

    /**
     * Before the first layout frameBottom is still 0, so the frame is computed first. A start
     * below 0 or above endValue falls back to 0 rather than being clamped. With width 1000 and
     * handWidth 20, usable is 960, so start 2500 of 10000 puts the left hand at 240..260. The
     * progress bar is moved back to the new start.
     */
    public void setStartValue(long startValue) {
        if (frameBottom == 0) {
            updateFrameBounds();
        }

        if (startValue > endValue || startValue < 0) {
            startValue = 0;
        }
        this.startValue = startValue;
        int left = (int) (getUsableWidth() * (this.startValue) / maxValue);
        leftHandRect.set(left, frameTop, left + handWidth, frameBottom);
        // Only the trim line's left edge follows the start; its right edge is owned by
        // setEndValue.
        trimLineRect.set(leftHandRect.left, frameTop, trimLineRect.right, frameBottom);
        updateProgressRect(this.startValue);
    }

    private long maxValue;
    private final int defaultStepSize = 1000;
    private int stepSize = defaultStepSize;

    /**
     * End is set first because setStartValue rejects a start greater than the current endValue:
     * with end 2000, setting start 5000 before end 8000 would reset start to 0.
     */
    public void setRange(long start, long end) {
        setEndValue(end);
        setStartValue(start);
    }

    /**
     * Only values above maxValue are clamped. The right hand sits one handWidth further right than
     * the left-hand formula, so end 7500 of 10000 with usable 960 gives 20 + 720 = 740. Progress
     * is snapped back to startValue.
     */
    public void setEndValue(long endValue) {
        if (endValue > maxValue) {
            endValue = maxValue;
        }
        this.endValue = endValue;
        int right = (int) (handWidth + getUsableWidth() * (this.endValue) / maxValue);
        rightHandRect.set(right, frameTop, right + handWidth, frameBottom);
        trimLineRect.set(trimLineRect.left, frameTop, rightHandRect.right, frameBottom);
        updateProgressRect(startValue);
    }

    public long getStartValue() {
        return startValue;
    }

    public long getEndValue() {
        return endValue;
    }

    /**
     * Without a positive maxValue the rectangle is kept and only a redraw is requested. Adding 0.0
     * forces floating-point division. Dual mode offsets by a full handWidth and single mode by
     * half, so progress 5000 of 10000 with usable 960 and handWidth 20 lands at 500 or 490.
     */
    public void updateProgressRect(long progress) {
        if (maxValue > 0) {
            int position;
            if (dualThumb) {
                position = (int) (handWidth + (progress + 0.0) / maxValue * getUsableWidth());
            } else {
                position = (int) (handWidth / 2 + (progress + 0.0) / maxValue * getUsableWidth());
            }
            progressRect.set(position, frameTop, position + progressWidth, frameBottom);
        }
        invalidate();
    }

    /**
     * Pixels available for mapping values once one handWidth is reserved at each side; before
     * layout the width is 0, so this is negative.
     */
    private double getUsableWidth() {
        return getWidth() - (2 * handWidth);
    }

    private int[] markers;

    /**
     * Marker values use the same units as maxValue; the array is held by reference and read on
     * every draw.
     */
    public void setMarkers(int[] markers) {
        this.markers = markers;
        invalidate();
    }

    private Paint markerPaint = new Paint();
    private Drawable trimLineDrawable;

    private int frameTop;
    private int frameBottom;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Refreshes the vertical frame after each layout so setters called later use the real
        // height.
        updateFrameBounds();
    }

    /**
     * frameHeight and handleHeight come from the same dimension resource, so the frame spans from
     * 0 to the view's full height.
     */
    private void updateFrameBounds() {
        frameTop = frameHeight - handleHeight;
        frameBottom = getHeight();
    }

    /**
     * Set while the progress bar or the between-hands span is touched; onDraw then centres
     * indicatorRect on the progress bar.
     */
    private boolean showIndicator = false;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputed on every draw so height changes are picked up even without a new layout.
        updateFrameBounds();

        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        // Span between the hands, widened by 10 px on each side, filled with a gradient whose two
        // ends are both transparentColor.
        Rect r = new Rect(leftHandRect.right - 10, frameTop, rightHandRect.left + 10, frameBottom);
        LinearGradient gradient = new LinearGradient(0, 0, r.width(), r.height(), transparentColor, transparentColor, Shader.TileMode.MIRROR);
        rangePaint.setShader(gradient);

        // Mask edges come from the values rather than the hand rectangles, so they follow
        // startValue and endValue even when a rectangle was not updated.
        int leftPos = (int) (getUsableWidth() * (startValue) / maxValue);
        int rightPos = (int) (handWidth + (getUsableWidth() / maxValue) * endValue);

        int margin = CoreUtils.dpToPixel(10.0F);
        // Shading runs from a 10 dp margin to the left hand's inner edge, and from the right
        // hand's inner edge to 10 dp before the view's end.
        leftMaskRect.set(margin, frameTop, leftPos + handWidth, frameBottom);
        rightMaskRect.set(rightPos, frameTop, getWidth() - margin, frameBottom);
        canvas.drawRect(leftMaskRect, maskPaint);
        canvas.drawRect(rightMaskRect, maskPaint);
        canvas.drawRect(r, rangePaint);

        if (null != markers) {
            int markLength = markers.length;
            // Markers are circles of radius pointWidth, centred vertically in the hand height and
            // placed with the single-mode half-handWidth offset.
            int cy = frameTop + leftHandRect.height() / 2;
            for (int i = 0; i < markLength; i++) {
                int cx = (int) (handWidth / 2 + (markers[i] + 0.0) / maxValue * getUsableWidth());
                canvas.drawCircle(cx, cy, pointWidth, markerPaint);
            }

        }

        if (dualThumb) {
            leftHandDrawable.setBounds(leftHandRect);
            leftHandDrawable.draw(canvas);
            rightHandDrawable.setBounds(rightHandRect);
            rightHandDrawable.draw(canvas);
            // Keeps the progress bar from sitting left of the left hand's inner edge; the
            // rectangle itself is rewritten, so the clamp persists after the draw.
            if (progressRect.left < leftHandRect.left + handWidth) {
                progressRect.set(leftHandRect.left + handWidth, frameTop, leftHandRect.left + handWidth + progressWidth, frameBottom);
            }
        } else {
            // trimLineDrawable is loaded only by setDualThumb(false), which is also the only way
            // dualThumb becomes false, so it is set whenever this branch runs.
            trimLineDrawable.setBounds(trimLineRect);
            trimLineDrawable.draw(canvas);
            if (progressRect.left < leftHandRect.left + handWidth / 2) {
                progressRect.set(leftHandRect.left + handWidth / 2, frameTop, leftHandRect.left + handWidth / 2 + progressWidth, frameBottom);
            }
        }
        canvas.drawRect(progressRect, progressPaint);
        if (showIndicator) {
            // Centres a rectangle interceptWidth wide, at the top of the view, over the progress
            // bar's midpoint.
            int left = progressRect.left + progressRect.width() / 2 - interceptWidth / 2;
            indicatorRect.set(left, 0, left + interceptWidth, interceptHeight);
        }
    }

    private int touchedZone = NO_THUMB;
    private boolean dualThumb = true;

    /**
     * Switching to single mode loads the trim line drawable that onDraw needs.
     */
    public void setDualThumb(boolean twoThumb) {
        this.dualThumb = twoThumb;
        if (!this.dualThumb) {
            trimLineDrawable = resources.getDrawable(R.drawable.trim_line);
        }

        updateFrameBounds();
    }

    /**
     * Single-mode callbacks: onRangeTouched fires on touch down with the start truncated to int,
     * onRangeDragged while the window slides, onRangeMoved while the progress bar moves, and
     * onRangeChanged when the window is committed on lift or on leaving the view.
     */
    public interface RangeChangeListener {
        public void onRangeMoved(long movedValue);

        public void onRangeDragged(long startValue, long endValue);

        public void onRangeTouched(int startValue);

        public void onRangeChanged(long startValue, long endValue);
    }

    /**
     * Fixed width of the single-mode window in value units; drags keep end minus start equal to
     * it.
     */
    private int minSpan = 0;

    /**
     * Touch-down x and the endValue at that moment; single-mode drags offset the window from
     * these.
     */
    private long downX;
    private long downValue;
    private RangeChangeListener listener;
    private TouchListener baseListener;

    /**
     * Negative spans become 0. The window keeps its start and ends at start + span unless that
     * passes maxValue; then it is pushed back to end at maxValue, so start 8000, span 3000 and max
     * 10000 give 7000..10000.
     */
    public void setMinSpan(int span) {
        this.minSpan = Math.max(0, span);
        long start = getStartValue();
        int newEndValue = (int) (start + minSpan);
        if (newEndValue <= maxValue) {
            setRange(start, newEndValue);
        } else {
            setRange(maxValue - minSpan, maxValue);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();

                if (dualThumb) {
                    touchedZone = getTouchedZone(downX);
                    // A touch beyond every hand's reach is assigned by side: left of the left hand
                    // picks LEFT_THUMB, and right of the right hand picks RIGHT_THUMB.
                    if (touchedZone == NO_THUMB) {
                        if (leftHandRect.right < downX && downX < rightHandRect.left) {
                            touchedZone = 3;
                        } else {
                            if (downX < leftHandRect.left) {
                                touchedZone = LEFT_THUMB;
                            } else if (downX > rightHandRect.right) {
                                touchedZone = RIGHT_THUMB;
                            } else {
                                showIndicator = false;
                                return false;
                            }
                        }
                    }
                    // Touching a thumb toggles its selection, while touching zone 3 shows the
                    // indicator and clears the selection.
                    if (LEFT_THUMB == touchedZone) {
                        if (selectedThumb == LEFT_THUMB) {
                            setSelectedThumb(NO_THUMB);
                        } else {
                            setSelectedThumb(LEFT_THUMB);
                        }
                    } else if (RIGHT_THUMB == touchedZone) {
                        if (selectedThumb == RIGHT_THUMB) {
                            setSelectedThumb(NO_THUMB);
                        } else {
                            setSelectedThumb(RIGHT_THUMB);
                        }
                    } else if (3 == touchedZone) {
                        showIndicator = true;
                        setSelectedThumb(NO_THUMB);
                    }

                    // baseListener is called without a null check, so a TouchListener must be set
                    // before dual-mode touches arrive.
                    baseListener.onTouchZoneChanged(touchedZone);
                } else {
                    touchedZone = getTouchedZone(downX);
                    if (touchedZone == NO_THUMB) {
                        if (leftHandRect.right < downX && downX < rightHandRect.left) {
                            touchedZone = 3;
                        } else {
                            if (downX < leftHandRect.left) {
                                touchedZone = LEFT_THUMB;
                            } else if (downX > rightHandRect.right) {
                                touchedZone = RIGHT_THUMB;
                            } else {
                                showIndicator = false;
                                return false;
                            }
                        }
                    } else if (touchedZone == 3) {
                        showIndicator = true;
                    }
                    // Remembers the window end so ACTION_MOVE can slide the window by the finger's
                    // offset; both hands take the selected look while touched.
                    downValue = endValue;
                    setSelectedDrawables();
                    if (null != listener) {
                        listener.onRangeTouched((int) startValue);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                showIndicator = false;

                if (dualThumb) {
                    if (touchedZone != NO_THUMB) {
                        // Values are derived back from the rectangles by inverting the setters'
                        // mappings; the right hand and the progress bar subtract the handWidth
                        // offset that the left hand lacks.
                        long startValue = (long) ((leftHandRect.left) / getUsableWidth() * maxValue);
                        long endValue = (long) ((rightHandRect.left - handWidth) / getUsableWidth() * maxValue);
                        long movedValue = (long) ((progressRect.left - handWidth) / getUsableWidth() * maxValue);
                        baseListener.onTouchUp(startValue, endValue, movedValue);
                    }
                } else {
                    setNormalDrawables();
                    // Lifting after moving the progress bar commits nothing. Otherwise the window
                    // is rebuilt as minSpan ending at the right hand, and only the startValue
                    // field changes, not the left hand rectangle.
                    if (null != listener && touchedZone != 3) {
                        long endValue = (long) ((rightHandRect.left - handWidth) / getUsableWidth() * maxValue);
                        if (endValue <= maxValue) {
                            long startValue = endValue - minSpan;
                            this.startValue = startValue;
                            listener.onRangeChanged(startValue, endValue);
                        }
                    }
                }
                invalidate();
                // Reset so that, in dual mode, a later move without a new down does nothing.
                touchedZone = NO_THUMB;
                break;
            case MotionEvent.ACTION_MOVE:
                // Leaving the view mid-drag commits the current window and ends the gesture.
                if (event.getY() > getHeight() || 0 > event.getY() || event.getX() < 0 || event.getX() > getWidth()) {
                    // Unlike lifting, this commit also runs after moving the progress bar, and
                    // touchedZone is left unchanged.
                    if (null != listener) {
                        long endValue = (long) ((rightHandRect.left - handWidth) / getUsableWidth() * maxValue);
                        if (endValue <= maxValue) {
                            long startValue = endValue - minSpan;
                            this.startValue = startValue;
                            listener.onRangeChanged(startValue, endValue);
                        }
                    }
                    invalidate();
                    showIndicator = false;
                    return false;
                }

                if (dualThumb) {
                    if (touchedZone != NO_THUMB) {
                        // Finger x is converted with the same handWidth offset used for the right
                        // hand and the progress bar.
                        long value = (long) ((event.getX() - handWidth) / getUsableWidth() * maxValue);
                        if (LEFT_THUMB == touchedZone) {
                            // Keeps at least stepSize, 1000 by default, between the two values;
                            // setStartValue then also resets negatives to 0.
                            if (value > endValue - stepSize) {
                                value = endValue - stepSize;
                            }
                            setSelectedThumb(LEFT_THUMB);
                            setStartValue(value);
                            baseListener.onTouchMove(value);
                        } else if (RIGHT_THUMB == touchedZone) {
                            // The right hand stays at least stepSize above the start, and
                            // setEndValue caps it at maxValue.
                            if (value < startValue + stepSize) {
                                value = startValue + stepSize;
                            }
                            setSelectedThumb(RIGHT_THUMB);
                            setEndValue(value);
                            baseListener.onTouchMove(value);
                        } else if (3 == touchedZone) {
                            // Progress moves only strictly inside the window; positions at or
                            // beyond either edge are ignored.
                            if (startValue < value && value < endValue) {
                                this.updateProgressRect(value);
                                baseListener.onTouchMove(value);
                            }
                        }
                    }
                } else {
                    setSelectedDrawables();
                    if (null != listener) {
                        if (touchedZone == 3) {
                            long progress = (long) ((event.getX() - handWidth) / getUsableWidth() * maxValue);
                            // Inside the window the bar follows the finger, past the end it is
                            // pinned to endValue, and at or before the start nothing happens.
                            if (startValue < progress && progress < endValue) {
                                this.updateProgressRect(progress);
                                listener.onRangeMoved(progress);
                            } else if (progress > endValue) {
                                this.updateProgressRect(endValue);
                                listener.onRangeMoved(endValue);
                            }
                        } else {
                            // Drag delta is in pixels from touch down.
                            long valueDelta = (long) ((event.getX() - downX) / getUsableWidth() * maxValue);
                            // The window slides at fixed width minSpan and is pushed back at the
                            // ends. With max 10000, usable 960, minSpan 3000 and downValue 5000, a
                            // 96 px drag gives 3000..6000. A -480 px drag gives end 0 and start
                            // -3000, clamped to 0..3000.
                            long end = downValue + valueDelta;
                            long start = end - minSpan;

                            if (start < 0) {
                                start = 0;
                                end = minSpan;
                            } else if (end > maxValue) {
                                end = maxValue;
                                start = end - minSpan;
                            }
                            setRange(start, end);
                            listener.onRangeDragged(start, end);
                        }
                    }
                }
                break;
        }

        return true;
    }


    // 1: left hand, 2: right hand, 3: progress line or the range between the hands, 0: none
    private int getTouchedZone(float xpos) {
        // Hit tests use only x, so a touch at any height counts.
        boolean leftHandTouched = isTouchInRect(xpos, leftHandRect);
        boolean rightHandTouched = isTouchInRect(xpos, rightHandRect);
        boolean progressTouched = isTouchInRect(xpos, progressRect);

        int touchedZoneId = NO_THUMB;
        // When both hands are in reach, the choice depends on which half of the view the touch
        // falls in.
        if (leftHandTouched && rightHandTouched) {
            if (xpos / getWidth() > 0.5) {
                touchedZoneId = LEFT_THUMB;
            } else {
                touchedZoneId = RIGHT_THUMB;
            }
        } else if (leftHandTouched) {
            touchedZoneId = LEFT_THUMB;
        } else if (rightHandTouched) {
            touchedZoneId = RIGHT_THUMB;
        } else if (progressTouched) {
            touchedZoneId = 3;
        } else if (leftHandRect.right < xpos && xpos < rightHandRect.left) {
            touchedZoneId = 3;
        }
        return touchedZoneId;
    }

    /**
     * Reach extends handWidth past each side: a rectangle at 240..260 with handWidth 20 accepts x
     * strictly between 220 and 280.
     */
    private boolean isTouchInRect(float xpos, Rect r) {
        return (xpos > r.left - handWidth) && (xpos < r.right + handWidth);
    }

    public void setRangeChangeListener(RangeChangeListener listener) {
        this.listener = listener;
    }

    public void setTouchListener(TouchListener listener) {
        this.baseListener = listener;
    }

    /**
     * Returns early when unchanged, so drawables are reloaded only on an actual change; it does
     * not request a redraw itself.
     */
    public void setSelectedThumb(int selectedThumb) {
        if (this.selectedThumb == selectedThumb) {
            return;
        }
        this.selectedThumb = selectedThumb;
        if (selectedThumb == LEFT_THUMB) {
            rightHandDrawable = resources.getDrawable(R.drawable.seekbar_hand_right);
            leftHandDrawable = resources.getDrawable(R.drawable.seekbar_hand_left_selected);
        } else if (selectedThumb == RIGHT_THUMB) {
            rightHandDrawable = resources.getDrawable(R.drawable.seekbar_hand_right_selected);
            leftHandDrawable = resources.getDrawable(R.drawable.seekbar_hand_left);
        } else {
            rightHandDrawable = resources.getDrawable(R.drawable.seekbar_hand_right);
            leftHandDrawable = resources.getDrawable(R.drawable.seekbar_hand_left);
        }
    }

    /**
     * Single mode shows both hands selected for the whole gesture, and setNormalDrawables restores
     * them on lift.
     */
    private void setSelectedDrawables() {
        leftHandDrawable = resources.getDrawable(R.drawable.seekbar_hand_left_selected);
        rightHandDrawable = resources.getDrawable(R.drawable.seekbar_hand_right_selected);
    }

    private void setNormalDrawables() {
        leftHandDrawable = resources.getDrawable(R.drawable.seekbar_hand_left);
        rightHandDrawable = resources.getDrawable(R.drawable.seekbar_hand_right);
    }

}
