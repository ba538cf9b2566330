/*
 * Places each media clip of a scene in its own back-to-back slot on the timeline and gives it
 * keyframes that move, scale, fade or turn it within that slot. buildTimeline first sets the
 * shared static canvasRect from the aspect ratio, then walks the clips in order. For each clip it
 * picks a length from a fixed six-value cycle, limits videos through RectUtils.resolveDuration,
 * and chooses either a closing animation, a portrait-video layout or one of seven private keyframe
 * builders. Each builder returns keyframes timed from 0 to the clip's length, with positions in a
 * relative space that toCanvasRect maps onto canvasRect before a clip rect is fitted to the media
 * size. The builders read canvasRect, so they only produce meaningful rects while a buildTimeline
 * call is running.
 */
package com.dordavia.effect;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.vecore.models.AnimationObject;
import com.vecore.models.AspectRatioFitMode;
import com.vecore.models.MediaObject;
import com.vecore.models.MediaType;
import com.vecore.models.Scene;
import com.vecore.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;

class SceneTimelineBuilder {
    /**
     * Shared by every builder through toCanvasRect and replaced at the start of each buildTimeline
     * call, so two builds must not overlap or they would read each other's canvas.
     */
    private static RectF canvasRect;


    /**
     * Converts a keyframe's relative rect into canvas coordinates with RectUtils.mapToRect;
     * canvasRect must already be set, which only buildTimeline does.
     */
    private static RectF toCanvasRect(RectF rectPosition) {
        return RectUtils.mapToRect(canvasRect, rectPosition);
    }

    /**
     * Changes the scene's media objects in place and returns nothing. The media list order is the
     * play order, and the total length is the sum of the chosen durations. An empty list changes
     * nothing except canvasRect.
     */
    public static void buildTimeline(Scene scene, float aspectRatio) {
        // Set before the loop because every builder called below reads it through toCanvasRect.
        canvasRect = RectUtils.createBaseRect(aspectRatio);
        List<MediaObject> allMedia = scene.getAllMedia();
        float startTime = 0;
        // Cycled by index, so clip 6 reuses 2.4, clip 7 reuses 2.5, and so on.
        float[] sceneDuration = {2.4f, 2.5f, 3.25f, 3.1f, 2.8f, 2.4f};
        int total = allMedia.size();
        for (int i = 0; i < total; ++i) {
            MediaObject m = allMedia.get(i);
            float slotDuration = sceneDuration[i % sceneDuration.length];
            float duration = slotDuration;
            // For a video the slot is only an upper bound: a 1.8-long video in a 2.5 slot starting
            // at 4.0 passes 4.0 to 5.8 to resolveDuration, while a 10-long video passes 4.0 to
            // 6.5. The returned value, not the slot, then drives the range and the keyframes.
            if (m.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                duration = RectUtils.resolveDuration(startTime, startTime + Math.min(slotDuration, m.getIntrinsicDuration()));
            } else {
                // Images have no length of their own, so they take the full slot and their
                // duration equals it.
                m.setIntrinsicDuration(slotDuration);
            }
            // The start comes before this clip's length is added to startTime, so the next clip
            // begins exactly where this one ends.
            m.setTimelineRange(startTime, startTime + duration);
            // Checked first, so the last clip gets the closing animation even if it is a portrait
            // video, and a scene with a single clip gives clip 0 that animation instead of dropIn.
            if (i == total - 1) {
                // the last clip gets the closing animation
                RectUtils.applyEndingAnimation(m, canvasRect, duration);
            } else if (m.getMediaType() == MediaType.MEDIA_VIDEO_TYPE && m.getWidth() < m.getHeight() && aspectRatio != 0.56666666F) {
                // Videos narrower than they are tall skip the keyframe builders and the fit-mode
                // call below, unless aspectRatio is exactly that constant.
                RectUtils.applyPortraitVideoLayout(m, aspectRatio);
            } else {
                // Every builder gets 0 as start and the clip's duration as end, so keyframe times
                // are relative to the clip, not to startTime on the timeline.
                if (i == 0) {
                    m.setAnimationList(dropIn(m, 0f, duration));
                } else {
                    // Clips after the first take the animations in turn by index: 1 slideIn, 2
                    // fadeInScale, 3 zoomBurst, 4 dimFlash, 5 spinIn, then index 6 gives 0:
                    // wipeOut.
                    final int slot = i % 6;
                    if (slot == 1) {
                        m.setAnimationList(slideIn(m, 0f, duration));
                    } else if (slot == 2) {
                        m.setAnimationList(fadeInScale(m, 0f, duration));
                    } else if (slot == 3) {
                        m.setAnimationList(zoomBurst(m, 0f, duration));
                    } else if (slot == 4) {
                        m.setAnimationList(dimFlash(m, 0f, duration));
                    } else if (slot == 5) {
                        m.setAnimationList(spinIn(m, 0f, duration));
                    } else if (slot == 0) {
                        m.setAnimationList(wipeOut(m, 0f, duration));
                    }
                }
                // Set only in this branch; clips handled by applyEndingAnimation or
                // applyPortraitVideoLayout keep whatever those calls leave.
                m.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING);
            }

            // Advanced by the resolved duration, not the slot, so a shorter video pulls every
            // later clip earlier.
            startTime += duration;
        }
    }

    /**
     * Enters from the upper right, settles on a rect twice as wide within 0.15, then descends for
     * the rest of the clip and fades to alpha 0 over the last 0.5. Four keyframes result, and
     * endTime must be above 0.65 so the moved third keyframe still comes after the second.
     */
    private static List<AnimationObject> slideIn(MediaObject m, float startTime, float endTime) {
        List<AnimationObject> animationObjects = new ArrayList<>();

        AnimationObject from = new AnimationObject(startTime);
        RectF fromRect = new RectF(1f, -1f, 2f, 1f);
        from.setRectPosition(fromRect);
        // fixClipRect fills the Rect it is given; each keyframe gets a fresh Rect so no two
        // keyframes share one instance.
        Rect clipRect = new Rect();
        MiscUtils.fixClipRect(toCanvasRect(from.getRectPosition()), m.getWidth(), m.getHeight(), clipRect);
        from.setClipRect(clipRect);
        animationObjects.add(from);

        // Between 0 and 0.15 the left edge moves from 1 to -0.5 and the width grows from 1 to 2,
        // while top stays at -1.
        AnimationObject hold = new AnimationObject(startTime + 0.15f);
        RectF holdRect = new RectF(-0.5f, -1f, 1.5f, 1f);
        hold.setRectPosition(holdRect);

        clipRect = new Rect();
        MiscUtils.fixClipRect(toCanvasRect(hold.getRectPosition()), m.getWidth(), m.getHeight(), clipRect);


        hold.setClipRect(clipRect);

        hold.setAnimationInterpolation(AnimationObject.AnimationInterpolation.DECELERATE);
        animationObjects.add(hold);

        AnimationObject end = new AnimationObject(endTime);
        // Same width as the held rect but shifted down by 1, so the remaining motion is a straight
        // descent.
        end.setRectPosition(new RectF(-0.5f, 0f, 1.5f, 2f));
        clipRect = new Rect();
        MiscUtils.fixClipRect(toCanvasRect(end.getRectPosition()), m.getWidth(), m.getHeight(), clipRect);


        end.setClipRect(clipRect);
        animationObjects.add(end);


        // move the end keyframe earlier, interpolating its rect, so the clip can fade out afterwards
        final float splitDuration = 0.5f;
        // Declared outside the block because the fade-out keyframe after it needs zoomEndRect and
        // toTime.
        RectF zoomEndRect;
        float splitTime;
        float toTime;
        {
            // Reads keyframe 1 as the start and keyframe 2 as the end. Index 2 is moved to toTime -
            // 0.5 and its rect is set to the point reached at that time. With endTime 2.5:
            // totalDuration 2.35, splitTime 2.0, 1.85 s after keyframe 1, ratio about 0.787,
            // so top becomes -1 + 1 × 0.787 ≈ -0.213.
            AnimationObject zoomStart = animationObjects.get(1);
            zoomEndRect = animationObjects.get(2).getRectPosition();
            float fromTime = zoomStart.getAtTime();
            toTime = animationObjects.get(2).getAtTime();
            float totalDuration = toTime - fromTime;

            RectF startRect = zoomStart.getRectPosition();
            float vectorX = zoomEndRect.left - startRect.left;
            float vectorY = zoomEndRect.top - startRect.top;
            float vectorX2 = zoomEndRect.right - startRect.right;
            float vectorY2 = zoomEndRect.bottom - startRect.bottom;

            splitTime = toTime - splitDuration;
            vectorX = vectorX * (splitTime - fromTime) / totalDuration + startRect.left;
            vectorY = vectorY * (splitTime - fromTime) / totalDuration + startRect.top;
            vectorX2 = vectorX2 * (splitTime - fromTime) / totalDuration + startRect.right;
            vectorY2 = vectorY2 * (splitTime - fromTime) / totalDuration + startRect.bottom;

            RectF splitRect = new RectF(vectorX, vectorY, vectorX2, vectorY2);
            animationObjects.get(2).setAtTime(splitTime);
            animationObjects.get(2).setRectPosition(splitRect);
        }
        // Recomputed because the keyframe's position changed; without this its clip rect would
        // still match the full-descent rect.
        clipRect = new Rect();
        MiscUtils.fixClipRect(toCanvasRect(animationObjects.get(2).getRectPosition()), m.getWidth(), m.getHeight(), clipRect);
        animationObjects.get(2).setClipRect(clipRect);


        // Placed at the original end time with the original end rect, so the motion path is kept
        // and only its last 0.5 overlaps the fade to alpha 0.
        end = new AnimationObject(toTime);
        end.setAlpha(0f);
        end.setRectPosition(zoomEndRect);
        clipRect = new Rect();
        MiscUtils.fixClipRect(toCanvasRect(end.getRectPosition()), m.getWidth(), m.getHeight(), clipRect);
        end.setClipRect(clipRect);
        animationObjects.add(end);

        return animationObjects;
    }

    /**
     * Fades in from alpha 0 to 1 by 0.5 while growing from the unit rect toward 1.1 times its size
     * about the centre, reached at endTime. Three keyframes result, and endTime must be above 0.5
     * for them to stay in order.
     */
    private static List<AnimationObject> fadeInScale(MediaObject m, float startTime, float endTime) {
        List<AnimationObject> animationObjects = new ArrayList<>();


        AnimationObject from = new AnimationObject(startTime);
        RectF fromRect = new RectF(0f, 0f, 1f, 1f);
        from.setRectPosition(fromRect);
        Rect clipRect = new Rect();
        MiscUtils.fixClipRect(toCanvasRect(from.getRectPosition()), m.getWidth(), m.getHeight(), clipRect);
        from.setClipRect(clipRect);

        from.setAlpha(0f);
        animationObjects.add(from);


        AnimationObject end = new AnimationObject(endTime);


        Matrix matrix = new Matrix();
        // Scaling by 1.1 about (0.5, 0.5) maps (0, 0, 1, 1) to (-0.05, -0.05, 1.05, 1.05).
        matrix.postScale(1.1f, 1.1f, 0.5f, 0.5f);
        RectF endRect = new RectF();
        matrix.mapRect(endRect, new RectF(0f, 0f, 1f, 1f));


        end.setRectPosition(endRect);

        clipRect = new Rect();
        MiscUtils.fixClipRect(toCanvasRect(end.getRectPosition()), m.getWidth(), m.getHeight(), clipRect);
        end.setClipRect(clipRect);

        animationObjects.add(end);

        // move the second keyframe to the fixed split time, interpolating its rect
        final float splitDuration = 0.5f;
        RectF zoomEndRect;
        float splitTime;
        float toTime;
        {
            AnimationObject zoomStart = animationObjects.get(0);
            zoomEndRect = animationObjects.get(1).getRectPosition();
            float fromTime = zoomStart.getAtTime();
            toTime = animationObjects.get(1).getAtTime();
            float totalDuration = toTime - fromTime;

            RectF startRect = zoomStart.getRectPosition();
            float vectorX = zoomEndRect.left - startRect.left;
            float vectorY = zoomEndRect.top - startRect.top;
            float vectorX2 = zoomEndRect.right - startRect.right;
            float vectorY2 = zoomEndRect.bottom - startRect.bottom;

            // Here the split is a fixed 0.5 after the start, not 0.5 before the end as in slideIn.
            // Multiplying by splitTime instead of splitTime - fromTime gives the same ratio only
            // because fromTime is 0. With endTime 3.25 the ratio is 0.5 / 3.25 ≈ 0.154, so left
            // becomes about -0.0077 and right about 1.0077.
            splitTime = splitDuration;
            vectorX = vectorX * splitTime / totalDuration + startRect.left;
            vectorY = vectorY * splitTime / totalDuration + startRect.top;
            vectorX2 = vectorX2 * splitTime / totalDuration + startRect.right;
            vectorY2 = vectorY2 * splitTime / totalDuration + startRect.bottom;

            RectF splitRect = new RectF(vectorX, vectorY, vectorX2, vectorY2);
            animationObjects.get(1).setAtTime(splitTime);
            animationObjects.get(1).setRectPosition(splitRect);
        }
        clipRect = new Rect();
        MiscUtils.fixClipRect(toCanvasRect(animationObjects.get(1).getRectPosition()), m.getWidth(), m.getHeight(), clipRect);
        animationObjects.get(1).setClipRect(clipRect);
        // Full alpha is reached at the split, and the split rect lies on the straight line toward
        // zoomEndRect, so the end keyframe added next continues the same path.
        animationObjects.get(1).setAlpha(1f);


        end = new AnimationObject(toTime);
        end.setRectPosition(zoomEndRect);
        clipRect = new Rect();
        MiscUtils.fixClipRect(toCanvasRect(zoomEndRect), m.getWidth(), m.getHeight(), clipRect);


        end.setClipRect(clipRect);
        animationObjects.add(end);
        return animationObjects;
    }

    /**
     * Starts invisible at three times the size, shrinks to the unit rect at full alpha by 0.25,
     * eases to 1.1 times until 0.34 before the end, then grows back to 3 times while fading out.
     * endTime must be above 0.59 for the keyframes to stay in order; with endTime 3.1 they fall at
     * 0, 0.25, 2.76 and 3.1.
     */
    private static List<AnimationObject> zoomBurst(MediaObject m, float startTime, float endTime) {
        List<AnimationObject> animationObjects = new ArrayList<>();

        AnimationObject from = new AnimationObject(startTime);
        from.setAlpha(0f);

        Matrix matrix = new Matrix();
        // Three times about the centre moves each edge 1 further out, giving (-1, -1, 2, 2).
        matrix.postScale(3f, 3f, 0.5f, 0.5f);
        RectF fromRect = new RectF();
        matrix.mapRect(fromRect, new RectF(0f, 0f, 1f, 1f));
        from.setRectPosition(fromRect);

        Rect clipRect = new Rect();
        MiscUtils.fixClipRect(toCanvasRect(from.getRectPosition()), m.getWidth(), m.getHeight(), clipRect);
        from.setClipRect(clipRect);

        animationObjects.add(from);

        // An absolute 0.25 s. It matches startTime + 0.25 only because callers pass 0.
        AnimationObject hold = new AnimationObject(0.25f);
        RectF holdRect = new RectF(0f, 0f, 1f, 1f);
        hold.setRectPosition(holdRect);
        hold.setAlpha(1f);
        hold.setAnimationInterpolation(AnimationObject.AnimationInterpolation.ACCELERATE);
        clipRect = new Rect();
        MiscUtils.fixClipRect(toCanvasRect(hold.getRectPosition()), m.getWidth(), m.getHeight(), clipRect);


        hold.setClipRect(clipRect);
        animationObjects.add(hold);

        AnimationObject end = new AnimationObject(endTime - 0.34f);

        // reset clears the earlier scale so the next postScale does not stack on it; without it
        // this rect would be 3.3 times instead of 1.1.
        matrix.reset();
        matrix.postScale(1.1f, 1.1f, 0.5f, 0.5f);

        RectF endRect = new RectF();
        matrix.mapRect(endRect, new RectF(0f, 0f, 1f, 1f));

        end.setRectPosition(endRect);
        clipRect = new Rect();
        MiscUtils.fixClipRect(toCanvasRect(end.getRectPosition()), m.getWidth(), m.getHeight(), clipRect);
        end.setClipRect(clipRect);
        animationObjects.add(end);


        end = new AnimationObject(endTime);

        matrix.reset();
        matrix.postScale(3f, 3f, 0.5f, 0.5f);
        endRect = new RectF();
        matrix.mapRect(endRect, new RectF(0f, 0f, 1f, 1f));

        end.setRectPosition(endRect);
        clipRect = new Rect();
        MiscUtils.fixClipRect(toCanvasRect(end.getRectPosition()), m.getWidth(), m.getHeight(), clipRect);


        end.setClipRect(clipRect);
        end.setAlpha(0f);
        end.setAnimationInterpolation(AnimationObject.AnimationInterpolation.ACCELERATE);
        animationObjects.add(end);

        return animationObjects;
    }

    /**
     * Starts dim at alpha 0.3 and 1.5 times the size, reaches full alpha at 1.1 times by 0.15,
     * eases to the unit rect 0.34 before the end, then grows to 3 times, turns to 15 and dims back
     * to 0.3. With endTime 2.8 the keyframes fall at 0, 0.15, 2.46 and 2.8; endTime must be above
     * 0.49.
     */
    private static List<AnimationObject> dimFlash(MediaObject m, float startTime, float endTime) {
        List<AnimationObject> animationObjects = new ArrayList<>();

        AnimationObject from = new AnimationObject(startTime);
        from.setAlpha(0.3f);
        Matrix matrix = new Matrix();


        // 1.5 times about the centre gives (-0.25, -0.25, 1.25, 1.25).
        matrix.postScale(1.5f, 1.5f, 0.5f, 0.5f);

        RectF fromRect = new RectF();
        matrix.mapRect(fromRect, new RectF(0f, 0f, 1f, 1f));


        from.setRectPosition(fromRect);

        Rect clipRect = new Rect();
        MiscUtils.fixClipRect(toCanvasRect(from.getRectPosition()), m.getWidth(), m.getHeight(), clipRect);


        from.setClipRect(clipRect);
        animationObjects.add(from);

        AnimationObject hold = new AnimationObject(startTime + 0.15f);

        hold.setAnimationInterpolation(AnimationObject.AnimationInterpolation.DECELERATE);
        hold.setAlpha(1f);

        matrix.reset();
        matrix.postScale(1.1f, 1.1f, 0.5f, 0.5f);
        RectF holdRect = new RectF();
        matrix.mapRect(holdRect, new RectF(0f, 0f, 1f, 1f));


        hold.setRectPosition(holdRect);

        clipRect = new Rect();
        MiscUtils.fixClipRect(toCanvasRect(hold.getRectPosition()), m.getWidth(), m.getHeight(), clipRect);


        hold.setClipRect(clipRect);
        animationObjects.add(hold);

        // The unit rect is reached 0.34 before the end, so the closing growth and turn take only
        // that last stretch.
        AnimationObject end = new AnimationObject(endTime - 0.34f);
        end.setRectPosition(new RectF(0f, 0f, 1f, 1f));
        clipRect = new Rect();
        MiscUtils.fixClipRect(toCanvasRect(end.getRectPosition()), m.getWidth(), m.getHeight(), clipRect);


        end.setClipRect(clipRect);
        animationObjects.add(end);


        end = new AnimationObject(endTime);

        matrix.reset();
        matrix.postScale(3f, 3f, 0.5f, 0.5f);


        RectF endRect = new RectF();
        matrix.mapRect(endRect, new RectF(0f, 0f, 1f, 1f));


        end.setRectPosition(endRect);
        end.setRotate(15);
        end.setAlpha(0.3f);
        clipRect = new Rect();
        MiscUtils.fixClipRect(toCanvasRect(end.getRectPosition()), m.getWidth(), m.getHeight(), clipRect);


        end.setClipRect(clipRect);
        end.setAnimationInterpolation(AnimationObject.AnimationInterpolation.ACCELERATE);
        animationObjects.add(end);

        return animationObjects;
    }

    /**
     * In the first 0.15 it turns from 352 to 360, shrinks from 1.1 times to the unit rect and
     * rises from alpha 0.3 to 1, then grows back to 1.1 times by endTime. endTime must be above
     * 0.15.
     */
    private static List<AnimationObject> spinIn(MediaObject m, float startTime, float endTime) {
        List<AnimationObject> animationObjects = new ArrayList<>();

        AnimationObject from = new AnimationObject(startTime);

        Matrix matrix = new Matrix();
        matrix.postScale(1.1f, 1.1f, 0.5f, 0.5f);
        RectF fromRect = new RectF();
        matrix.mapRect(fromRect, new RectF(0f, 0f, 1f, 1f));

        from.setRectPosition(fromRect);
        from.setAlpha(0.3f);
        from.setRotate(352);
        Rect clipRect = new Rect();
        MiscUtils.fixClipRect(toCanvasRect(from.getRectPosition()), m.getWidth(), m.getHeight(), clipRect);
        from.setClipRect(clipRect);
        animationObjects.add(from);

        AnimationObject hold = new AnimationObject(startTime + 0.15f);
        hold.setAlpha(1f);
        hold.setRotate(360);

        RectF holdRect = new RectF(0f, 0f, 1f, 1f);
        hold.setRectPosition(holdRect);
        clipRect = new Rect();
        MiscUtils.fixClipRect(toCanvasRect(hold.getRectPosition()), m.getWidth(), m.getHeight(), clipRect);


        hold.setClipRect(clipRect);
        hold.setAnimationInterpolation(AnimationObject.AnimationInterpolation.DECELERATE);
        animationObjects.add(hold);


        AnimationObject end = new AnimationObject(endTime);
        matrix.reset();
        matrix.postScale(1.1f, 1.1f, 0.5f, 0.5f);
        // Repeating 360 keeps the angle equal at both ends of the last segment, so it only scales.
        end.setRotate(360);


        RectF endRect = new RectF();
        matrix.mapRect(endRect, new RectF(0f, 0f, 1f, 1f));


        end.setRectPosition(endRect);


        clipRect = new Rect();
        MiscUtils.fixClipRect(toCanvasRect(end.getRectPosition()), m.getWidth(), m.getHeight(), clipRect);


        end.setClipRect(clipRect);
        animationObjects.add(end);
        return animationObjects;
    }

    /**
     * Descends like dropIn but fades in over the first 0.5, waits at the full-descent rect, then
     * leaves to the left in the last 0.3. Five keyframes result.
     */
    private static List<AnimationObject> wipeOut(MediaObject m, float startTime, float endTime) {
        List<AnimationObject> animationObjects = new ArrayList<>();

        AnimationObject from = new AnimationObject(startTime);
        RectF fromRect = new RectF(-0.5f, -1f, 1.5f, 1f);
        from.setRectPosition(fromRect);
        from.setAlpha(0f);
        Rect clipRect = new Rect();
        MiscUtils.fixClipRect(toCanvasRect(from.getRectPosition()), m.getWidth(), m.getHeight(), clipRect);
        from.setClipRect(clipRect);
        animationObjects.add(from);

        AnimationObject hold = new AnimationObject(endTime);
        RectF holdRect = new RectF(-0.5f, 0f, 1.5f, 2f);
        hold.setRectPosition(holdRect);
        clipRect = new Rect();
        MiscUtils.fixClipRect(toCanvasRect(hold.getRectPosition()), m.getWidth(), m.getHeight(), clipRect);


        hold.setClipRect(clipRect);
        animationObjects.add(hold);


        // move the second keyframe to the fixed split time, interpolating its rect
        final float splitDuration = 0.5f;
        RectF zoomEndRect;
        float splitTime;
        float toTime;
        {
            AnimationObject zoomStart = animationObjects.get(0);
            zoomEndRect = animationObjects.get(1).getRectPosition();
            float fromTime = zoomStart.getAtTime();
            toTime = animationObjects.get(1).getAtTime();
            float totalDuration = toTime - fromTime;

            RectF startRect = zoomStart.getRectPosition();
            float vectorX = zoomEndRect.left - startRect.left;
            float vectorY = zoomEndRect.top - startRect.top;
            float vectorX2 = zoomEndRect.right - startRect.right;
            float vectorY2 = zoomEndRect.bottom - startRect.bottom;

            // As in fadeInScale, using splitTime directly relies on fromTime being 0. With endTime
            // 2.4 the ratio is 0.5 / 2.4 ≈ 0.208, so top becomes about -0.792 and bottom about
            // 1.208.
            splitTime = splitDuration;
            vectorX = vectorX * splitTime / totalDuration + startRect.left;
            vectorY = vectorY * splitTime / totalDuration + startRect.top;
            vectorX2 = vectorX2 * splitTime / totalDuration + startRect.right;
            vectorY2 = vectorY2 * splitTime / totalDuration + startRect.bottom;

            RectF splitRect = new RectF(vectorX, vectorY, vectorX2, vectorY2);
            animationObjects.get(1).setAtTime(splitTime);
            animationObjects.get(1).setRectPosition(splitRect);
        }
        clipRect = new Rect();
        MiscUtils.fixClipRect(toCanvasRect(animationObjects.get(1).getRectPosition()), m.getWidth(), m.getHeight(), clipRect);
        animationObjects.get(1).setClipRect(clipRect);
        // Alpha 1 here against 0 on keyframe 0 makes the first 0.5 a fade-in; the later keyframes
        // set no alpha.
        animationObjects.get(1).setAlpha(1f);


        // Waits at the full-descent rect until 0.3 s before the end. This needs toTime - 0.3 > 0.5,
        // so endTime must be above 0.8 to keep the order.
        hold = new AnimationObject(toTime - 0.3f);
        hold.setRectPosition(zoomEndRect);
        clipRect = new Rect();
        MiscUtils.fixClipRect(toCanvasRect(hold.getRectPosition()), m.getWidth(), m.getHeight(), clipRect);
        hold.setClipRect(clipRect);
        animationObjects.add(hold);

        // Half out to the left at 0.15 s before the end, then fully out at toTime. The clip leaves
        // accelerating, then decelerating.
        hold = new AnimationObject(toTime - 0.15f);
        hold.setRectPosition(new RectF(-1f, 0f, 1f, 2f));
        clipRect = new Rect();
        MiscUtils.fixClipRect(toCanvasRect(hold.getRectPosition()), m.getWidth(), m.getHeight(), clipRect);
        // Added before its clip rect and interpolation are set; the list holds the same object, so
        // those later calls still reach the stored keyframe.
        animationObjects.add(hold);
        hold.setClipRect(clipRect);
        hold.setAnimationInterpolation(AnimationObject.AnimationInterpolation.ACCELERATE);

        hold = new AnimationObject(toTime);
        // The 2-wide rect steps left from -0.5 to -1 to -2, where its right edge reaches 0.
        hold.setRectPosition(new RectF(-2f, 0f, 0f, 2f));
        clipRect = new Rect();
        MiscUtils.fixClipRect(toCanvasRect(hold.getRectPosition()), m.getWidth(), m.getHeight(), clipRect);
        hold.setClipRect(clipRect);
        hold.setAnimationInterpolation(AnimationObject.AnimationInterpolation.DECELERATE);

        animationObjects.add(hold);

        return animationObjects;
    }

    /**
     * Slides a 2-wide rect down from top -1 to top 0 over the whole clip and fades it to alpha 0
     * over the last 0.5. Three keyframes result, and endTime must be above 0.5. buildTimeline uses
     * it only for clip 0 when that clip is not also the last.
     */
    private static List<AnimationObject> dropIn(MediaObject m, float startTime, float endTime) {
        List<AnimationObject> animationObjects = new ArrayList<>();

        AnimationObject from = new AnimationObject(startTime);
        RectF fromRect = new RectF(-0.5f, -1f, 1.5f, 1f);
        from.setRectPosition(fromRect);

        Rect clipRect = new Rect();
        MiscUtils.fixClipRect(toCanvasRect(from.getRectPosition()), m.getWidth(), m.getHeight(), clipRect);
        from.setClipRect(clipRect);
        animationObjects.add(from);


        AnimationObject hold = new AnimationObject(endTime);
        RectF holdRect = new RectF(-0.5f, 0f, 1.5f, 2f);
        hold.setRectPosition(holdRect);
        clipRect = new Rect();
        MiscUtils.fixClipRect(toCanvasRect(hold.getRectPosition()), m.getWidth(), m.getHeight(), clipRect);

        hold.setClipRect(clipRect);
        animationObjects.add(hold);


        // move the end keyframe earlier, interpolating its rect, so the clip can fade out afterwards
        final float splitDuration = 0.5f;
        RectF zoomEndRect;
        float splitTime;
        float toTime;
        {
            AnimationObject zoomStart = animationObjects.get(0);
            zoomEndRect = animationObjects.get(1).getRectPosition();
            float fromTime = zoomStart.getAtTime();
            toTime = animationObjects.get(1).getAtTime();
            float totalDuration = toTime - fromTime;

            RectF startRect = zoomStart.getRectPosition();
            float vectorX = zoomEndRect.left - startRect.left;
            float vectorY = zoomEndRect.top - startRect.top;
            float vectorX2 = zoomEndRect.right - startRect.right;
            float vectorY2 = zoomEndRect.bottom - startRect.bottom;

            // Unlike slideIn, the ratio uses splitTime directly, which equals splitTime - fromTime
            // only while fromTime is 0. With endTime 2.4: splitTime 1.9, ratio 1.9 / 2.4 ≈ 0.792,
            // so top becomes about -0.208 and bottom about 1.792.
            splitTime = toTime - splitDuration;
            vectorX = vectorX * splitTime / totalDuration + startRect.left;
            vectorY = vectorY * splitTime / totalDuration + startRect.top;
            vectorX2 = vectorX2 * splitTime / totalDuration + startRect.right;
            vectorY2 = vectorY2 * splitTime / totalDuration + startRect.bottom;

            RectF splitRect = new RectF(vectorX, vectorY, vectorX2, vectorY2);

            animationObjects.get(1).setAtTime(splitTime);
            animationObjects.get(1).setRectPosition(splitRect);
        }
        clipRect = new Rect();
        MiscUtils.fixClipRect(toCanvasRect(animationObjects.get(1).getRectPosition()), m.getWidth(), m.getHeight(), clipRect);
        animationObjects.get(1).setClipRect(clipRect);

        // The first two keyframes set no alpha; this one at 0 makes the last 0.5 a fade-out while
        // the rect finishes its descent to zoomEndRect.
        hold = new AnimationObject(toTime);
        hold.setAlpha(0f);
        hold.setRectPosition(zoomEndRect);
        clipRect = new Rect();
        MiscUtils.fixClipRect(toCanvasRect(hold.getRectPosition()), m.getWidth(), m.getHeight(), clipRect);
        hold.setClipRect(clipRect);
        animationObjects.add(hold);

        return animationObjects;
    }

}
