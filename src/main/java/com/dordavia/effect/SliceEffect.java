/*
 * Rebuilds a Scene's media list into a timed sequence of split-screen clips. apply copies the
 * existing media, empties the scene, and re-adds each item in one of three ways: alone, as a
 * left/right pair made of itself and a clone, or as such a pair with an extra full-frame copy.
 * Each pair builder crops the original to the left half of the source and the clone to the right
 * half, gives each its own keyframes, and appends both to the list passed in. An item's position
 * in the input picks its builder, and a running totalDelay lays the clips end to end on the
 * timeline. The static canvasRect is set at the start of apply and read by every builder, so apply
 * has to run before any of them.
 */
package com.dordavia.effect;

import android.graphics.Rect;
import android.graphics.RectF;

import com.vecore.models.AnimationObject;
import com.vecore.models.AspectRatioFitMode;
import com.vecore.models.MediaObject;
import com.vecore.models.MediaType;
import com.vecore.models.PermutationMode;
import com.vecore.models.Scene;
import com.vecore.models.VisualFilterConfig;
import com.vecore.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static. Show rects are relative, with (0,0,1,1) the full frame. leftHalf ends at
 * 0.49 and rightHalf starts at 0.51, leaving a 0.02-wide band between the halves. zoomedLeft and
 * zoomedRight meet at 0.5 and reach past the frame edges, so as the halves animate they close that
 * band and overhang the frame.
 */
class SliceEffect {
    private static String sliceTag = "Slice";

    private static final RectF rightHalf=new RectF(0.51f, 0f, 1f, 1f);
    private static final RectF zoomedRight=new RectF(0.5f, -0.15f, 1.1f, 1.2f);
    private static final RectF leftHalf = new RectF(0f, 0f, 0.49f, 1f); // first half
    private static final RectF zoomedLeft = new RectF(-0.1f, -0.15f, 0.5f, 1.2f);
    /**
     * This is the crop target that every builder reads. It is overwritten at the start of each
     * apply call from the given aspect ratio, so builders always see the value from the most
     * recent call.
     */
    private static RectF canvasRect;

    /**
     * Each item starts with a 2-second slot. A video gets the shorter of 2 and its own length,
     * while an image has its intrinsic duration forced to 2. Items at i % 4 == 2 or 3 also add a
     * 4-second full-frame copy. Example with four images: i=0 is the reveal pair at 0-2, i=1 the
     * pan at 2-4, i=2 the vertical split at 4-6 plus its zoom copy at 6-10, and i=3, being last,
     * gets the fade pair at 10-12.
     */
    public static void apply(Scene scene, float aspectRatio) {
        canvasRect = RectUtils.createBaseRect(aspectRatio);
        scene.setPermutationMode(PermutationMode.COMBINATION_MODE); // group mode
        List<MediaObject> materials = new ArrayList<>();
        // The items are copied before the clear so the loop still has all of them while the
        // scene's list is refilled by the builders below.
        materials.addAll(scene.getAllMedia());
        int total = materials.size();
        scene.getAllMedia().clear(); // Clear the materials
        float totalDelay = 0;
        float duration;
        for (int i = 0; i < total; i++) {
            final MediaObject object = materials.get(i);
            duration = 2f;
            if (object.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                duration = Math.min(duration, object.getIntrinsicDuration());
            } else {
                object.setIntrinsicDuration(duration);
            }
            // The range is set before branching because every pair builder reads the clone's
            // length from it. The mod 3 branch later moves it past its full-frame copy.
            object.setTimelineRange(totalDelay, totalDelay + duration);
            if (i == 0) {
                if (object.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                    addRevealClip(scene.getAllMedia(), object, duration); // reveal
                } else {
                    addZoomClip(scene.getAllMedia(), object, duration); // zoom
                }
            } else if (i == total - 1 && i > 1) { // exclude first and only two cases
                // last
                if (object.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                    // A video taller than it is wide gets the RectUtils portrait layout. Any other
                    // video is set to keep its aspect ratio while expanding. In both cases the
                    // last video is added alone, with no split.
                    if (object.getWidth() < object.getHeight()) {
                        RectUtils.applyPortraitVideoLayout(object, aspectRatio); // portrait video
                    } else { // landscape video
                        object.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING);
                    }
                    scene.addMedia(object);
                } else {
                    addFadeClip(scene.getAllMedia(), object, duration); //  fade
                }
            } else {
                // Here i is at least 1, so mod 0 first occurs at i = 4 and falls to the plain
                // pair.
                int mod = i % 4;
                if (mod == 1) {
                    object.setAnimationList(slideAnimations(object, duration)); // zoom and pan
                    scene.addMedia(object);
                } else if (mod == 2) { // up down screen
                    addVerticalSplitClip(scene.getAllMedia(), object, duration);
                    // The copy starts where the split pair ends. duration becomes 4 and is added
                    // again at the end of the loop, so this item spans its slot plus 4 seconds: 6
                    // seconds for an image.
                    totalDelay += duration;
                    // The clone drops the split's animations through clearAnimationGroup. It then
                    // grows full-frame from (0,0,1,1) to that rect scaled by 1.2 with
                    // RectUtils.scaleRect, and slideAnimations resets its clip to the full crop.
                    final MediaObject copy = object.clone(); // zoom in from the full screen
                    copy.clearAnimationGroup();
                    copy.setTimelineRange(totalDelay, totalDelay + 4);
                    duration = copy.getTimelineTo() - copy.getTimelineFrom();
                    RectF fromRect = new RectF(0, 0f, 1f, 1f);
                    RectF toRect = RectUtils.scaleRect(fromRect, 1.2f);
                    copy.setAnimationList(slideAnimations(copy, fromRect, toRect, duration));
                    scene.addMedia(copy);
                } else if (mod == 3) { // zoom out to the full screen
                    // This is the reverse of mod 2. The full-frame copy comes first, shrinking
                    // from the 1.2-scaled rect back to (0,0,1,1) over 4 seconds. The original then
                    // follows and splits off the screen.
                    final MediaObject copy = object.clone();
                    copy.clearAnimationGroup();
                    copy.setTimelineRange(totalDelay, totalDelay + 4);
                    duration = copy.getTimelineTo() - copy.getTimelineFrom();
                    RectF fromRect = new RectF(0, 0f, 1f, 1f);
                    RectF toRect = RectUtils.scaleRect(fromRect, 1.2f);
                    copy.setAnimationList(slideAnimations(copy, toRect, fromRect, duration));
                    scene.addMedia(copy);
                    totalDelay += duration;
                    // This overrides the range set at the top of the loop. duration becomes 2, so
                    // after the loop-end addition totalDelay is 6 seconds past where this item
                    // began.
                    object.setTimelineRange(totalDelay, totalDelay + 2);
                    duration = object.getTimelineTo() - object.getTimelineFrom();
                    addHalfSplitClip(scene.getAllMedia(), object, duration); // left and right halves
                } else {
                    addPlainClip(scene.getAllMedia(), object, duration); //  ordinary
                }
            }
            // totalDelay advances by the last slot placed for this item, so the next item starts
            // right where it ends.
            totalDelay += duration;
        }
    }

    /**
     * The left half zooms out; the right half stays hidden until a fifth of the duration, then appears and zooms out
     */
    private static void addRevealClip(List<MediaObject> board, MediaObject object, float duration) {
        List<AnimationObject> leftAnimation = new ArrayList<>();
        Rect fullClip = new Rect();
        // fullClip receives the crop that MiscUtils.fixClipRect works out from canvasRect and the
        // media's width and height. The original takes its left part up to centerX, and the clone
        // below takes the part from centerX to the right edge.
        MiscUtils.fixClipRect(canvasRect, object.getWidth(), object.getHeight(), fullClip);
        object.setClipRectF(new RectF(fullClip.left, fullClip.top, fullClip.centerX(), fullClip.bottom));
        AnimationObject animLeft0 = new AnimationObject(0); // init
        animLeft0.setRectPosition(leftHalf); // Left half
        object.setShowRectF(leftHalf);
        leftAnimation.add(animLeft0);
        // Over the whole duration the left half grows from leftHalf to zoomedLeft, whose right
        // edge lands at 0.5, closing the centre band.
        AnimationObject animLeft1 = new AnimationObject(duration); // 1
        animLeft1.setRectPosition(zoomedLeft);
        leftAnimation.add(animLeft1);
        object.setAnimationList(leftAnimation);
        board.add(object);

        // The clone's length is read from its own timeline range rather than from the duration
        // argument.
        MediaObject next = object.clone();
        float nextDuration = next.getTimelineTo() - next.getTimelineFrom();
        List<AnimationObject> rightAnimation = new ArrayList<>();
        next.setClipRectF(new RectF(fullClip.centerX(), fullClip.top, fullClip.right, fullClip.bottom));
        AnimationObject animRight0 = new AnimationObject(0);
        animRight0.setRectPosition(rightHalf); // the right half
        animRight0.setAlpha(0);
        next.setShowRectF(rightHalf);
        rightAnimation.add(animRight0);
        // Two keyframes 0.001 of the duration apart make the right half pop in rather than fade.
        // With a 2-second slot it is hidden at 0.398 s and opaque at 0.4 s.
        float atTime = nextDuration / 10 * 1.99f;
        float progress = atTime / nextDuration;
        AnimationObject animRight1 = new AnimationObject(atTime); // still hidden
        // Positions come from interpolateRect at the same progress, so these keyframes stay on the
        // straight path from rightHalf to zoomedRight. At progress 0.2 that point is (0.508,
        // -0.03, 1.02, 1.04).
        animRight1.setRectPosition(interpolateRect(rightHalf, zoomedRight, progress));
        animRight1.setAlpha(0);
        rightAnimation.add(animRight1);
        next.setAnimationList(rightAnimation);
        atTime = nextDuration / 10 * 2f;
        progress = atTime / nextDuration;
        AnimationObject animRight2 = new AnimationObject(atTime); // shown
        animRight2.setRectPosition(interpolateRect(rightHalf, zoomedRight, progress));
        animRight2.setAlpha(1);
        rightAnimation.add(animRight2);
        next.setAnimationList(rightAnimation);
        AnimationObject animRight3 = new AnimationObject(nextDuration);
        animRight3.setRectPosition(zoomedRight);
        rightAnimation.add(animRight3);
        next.setAnimationList(rightAnimation);
        board.add(next);
    }

    /**
     * From the left to right to re-zoom out
     */
    private static void addZoomClip(List<MediaObject> board, MediaObject object, float duration) {
        List<AnimationObject> leftAnimation = new ArrayList<>();
        Rect fullClip = new Rect();
        MiscUtils.fixClipRect(canvasRect, object.getWidth(), object.getHeight(), fullClip);
        object.setClipRectF(new RectF(fullClip.left, fullClip.top, fullClip.centerX(), fullClip.bottom));
        AnimationObject animLeft0 = new AnimationObject(0); // initialisation
        animLeft0.setRectPosition(leftHalf); // Let the half screen left initialisation
        object.setShowRectF(leftHalf);
        leftAnimation.add(animLeft0);
        AnimationObject animLeft1 = new AnimationObject(duration); // zoom out to the left
        animLeft1.setRectPosition(zoomedLeft);
        leftAnimation.add(animLeft1);
        object.setAnimationList(leftAnimation);
        board.add(object);

        MediaObject next = object.clone();
        // The clone is always muted here. apply routes only non-image first items to this builder,
        // so the pair's sound comes from the original alone.
        next.setAudioMute(true);
        float nextDuration = next.getTimelineTo() - next.getTimelineFrom();
        List<AnimationObject> rightAnimation = new ArrayList<>();
        next.setClipRectF(new RectF(fullClip.centerX(), fullClip.top, fullClip.right, fullClip.bottom));
        AnimationObject animRight0 = new AnimationObject(0);
        animRight0.setRectPosition(rightHalf); // to the right half initialisation
        next.setShowRectF(rightHalf);
        rightAnimation.add(animRight0);
        AnimationObject animRight1 = new AnimationObject(nextDuration); // zoom out to the right
        animRight1.setRectPosition(zoomedRight);
        // Only the right half's final keyframe carries a VisualFilterConfig, which is built with
        // 1.
        animRight1.addVisualFilterConfig(new VisualFilterConfig(1));
        rightAnimation.add(animRight1);
        next.setAnimationList(rightAnimation);
        board.add(next);
    }

    /**
     * Linear interpolation between two rects
     */
    private static RectF interpolateRect(RectF from, RectF to, float progress) {
        // Each edge moves independently. progress is not clamped: 0 returns from, 1 returns to,
        // and values outside that range extrapolate along the same line.
        return new RectF(
                from.left + (to.left - from.left) * progress,
                from.top + (to.top - from.top) * progress,
                from.right + (to.right - from.right) * progress,
                from.bottom + (to.bottom - from.bottom) * progress);
    }

    /**
     * Left and right halves that both zoom out
     */
    private static void addPlainClip(List<MediaObject> board, MediaObject object, float duration) {
        List<AnimationObject> leftAnimation = new ArrayList<>();
        Rect fullClip = new Rect();
        MiscUtils.fixClipRect(canvasRect, object.getWidth(), object.getHeight(), fullClip);
        object.setClipRectF(new RectF(fullClip.left, fullClip.top, fullClip.centerX(), fullClip.bottom));
        AnimationObject animLeft0 = new AnimationObject(0); // initialisation
        animLeft0.setRectPosition(leftHalf); // Let the half screen left initialisation
        object.setShowRectF(leftHalf);
        leftAnimation.add(animLeft0);
        AnimationObject animLeft1 = new AnimationObject(duration); // zoom out to the left
        animLeft1.setRectPosition(zoomedLeft);
        leftAnimation.add(animLeft1);
        object.setAnimationList(leftAnimation);
        board.add(object);

        MediaObject next = object.clone();
        // Only video clones are muted, because this pair is also used for images at i % 4 == 0.
        if (next.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
            next.setAudioMute(true);
        }
        float nextDuration = next.getTimelineTo() - next.getTimelineFrom();
        List<AnimationObject> rightAnimation = new ArrayList<>();
        next.setClipRectF(new RectF(fullClip.centerX(), fullClip.top, fullClip.right, fullClip.bottom));
        AnimationObject animRight0 = new AnimationObject(0);
        animRight0.setRectPosition(rightHalf); // to the right half initialisation
        next.setShowRectF(rightHalf);
        rightAnimation.add(animRight0);
        AnimationObject animRight1 = new AnimationObject(nextDuration); // zoom out to the right
        animRight1.setRectPosition(zoomedRight);
        rightAnimation.add(animRight1);
        next.setAnimationList(rightAnimation);
        board.add(next);
    }

    /**
     * Full screen zoom and pan
     */
    private static List<AnimationObject> slideAnimations(MediaObject object, float duration) {
        RectF on = new RectF(0, 0f, 1f, 1f);
        // A copy of on is scaled by 1.3, then shifted right by 0.15 and up by 0.1, so the frame
        // both grows and drifts. on itself stays the full-frame start rect.
        RectF out = RectUtils.scaleRect(new RectF(on), 1.3f);
        out.offset(0.15f, -0.1f);
        return slideAnimations(object, on, out, duration);
    }

    /**
     * Builds a two-keyframe move from startRect to endRect over duration. Both keyframes carry the
     * same full crop from fixClipRect, so only the on-screen position changes. The end keyframe is
     * set to DECELERATE. As a side effect the method also sets the object's clip rect, which
     * overrides any half crop set on it earlier.
     */
    private static List<AnimationObject> slideAnimations(MediaObject object, RectF startRect, RectF endRect, float duration) {
        List<AnimationObject> animationList = new ArrayList<>();
        // startRect is copied for the first keyframe, while endRect is handed to the last keyframe
        // as the caller's own instance.
        final RectF showPosition = new RectF(startRect);
        AnimationObject animation0 = new AnimationObject(0); // initialisation
        Rect rect = new Rect();
        MiscUtils.fixClipRect(canvasRect, object.getWidth(), object.getHeight(), rect);
        object.setClipRectF(new RectF(rect));
        animation0.setClipRect(new Rect(rect));
        animation0.setRectPosition(showPosition);
        animationList.add(animation0);
        AnimationObject animation1 = new AnimationObject(duration);
        animation1.setAnimationInterpolation(AnimationObject.AnimationInterpolation.DECELERATE);
        animation1.setRectPosition(endRect);
        Rect rect1 = new Rect();
        MiscUtils.fixClipRect(canvasRect, object.getWidth(), object.getHeight(), rect1);
        animation1.setClipRect(new Rect(rect1));
        animationList.add(animation1);
        return animationList;
    }

    /**
     * Maps a relative rect onto the canvas rect
     */
    private static RectF toCanvas(RectF rect) {
        // The result depends on canvasRect, so it only means something after apply has set it.
        return RectUtils.mapToRect(canvasRect, rect);
    }

    /**
     * Left half fades in while zooming out; right half zooms out
     */
    private static void addFadeClip(List<MediaObject> board, MediaObject object, float duration) {
        List<AnimationObject> leftAnimation = new ArrayList<>();
        Rect fullClip = new Rect();
        // This builder alone passes the full (0,0,1,1) rect mapped through toCanvas to
        // fixClipRect, rather than passing canvasRect itself.
        MiscUtils.fixClipRect(toCanvas(new RectF(0, 0f, 1f, 1f)), object.getWidth(), object.getHeight(), fullClip);
        object.setClipRectF(new RectF(fullClip.left, fullClip.top, fullClip.centerX(), fullClip.bottom));
        AnimationObject animLeft0 = new AnimationObject(0); // initialisation
        animLeft0.setRectPosition(leftHalf); // Let the half screen left initialisation
        animLeft0.setAlpha(0);
        object.setShowRectF(leftHalf);
        leftAnimation.add(animLeft0);
        // Here it is the left half that pops in. It is hidden until 0.199 of the duration and
        // fully opaque at 0.2, which is 0.398 s and 0.4 s for an image, whose slot is always 2
        // seconds. Throughout, it follows the path from leftHalf to zoomedLeft.
        float atTime = duration / 10 * 1.99f;
        float progress = atTime / duration;
        AnimationObject animLeft1 = new AnimationObject(atTime); // still hidden
        animLeft1.setRectPosition(interpolateRect(leftHalf, zoomedLeft, progress));
        animLeft1.setAlpha(0);
        leftAnimation.add(animLeft1);
        atTime = duration / 10 * 2f;
        progress = atTime / duration;
        AnimationObject animLeft2 = new AnimationObject(atTime); // shown
        animLeft2.setRectPosition(interpolateRect(leftHalf, zoomedLeft, progress));
        animLeft2.setAlpha(1);
        leftAnimation.add(animLeft2);
        AnimationObject animLeft3 = new AnimationObject(duration); // zoom out to the left
        animLeft3.setRectPosition(zoomedLeft);
        leftAnimation.add(animLeft3);
        object.setAnimationList(leftAnimation);
        board.add(object);

        // The clone is not muted, because apply uses this pair only for a last item that is an
        // image.
        MediaObject next = object.clone();
        float nextDuration = next.getTimelineTo() - next.getTimelineFrom();
        List<AnimationObject> rightAnimation = new ArrayList<>();
        next.setClipRectF(new RectF(fullClip.centerX(), fullClip.top, fullClip.right, fullClip.bottom));
        AnimationObject animRight0 = new AnimationObject(0);
        RectF right = new RectF(rightHalf);
        animRight0.setRectPosition(right); // to the right half initialisation
        next.setShowRectF(right);
        rightAnimation.add(animRight0);
        AnimationObject animRight1 = new AnimationObject(nextDuration); // zoom out to the right
        animRight1.setRectPosition(zoomedRight);
        rightAnimation.add(animRight1);
        next.setAnimationList(rightAnimation);
        board.add(next);
    }

    /**
     * Left half moves up from below the screen, right half moves down from above it
     */
    private static void addVerticalSplitClip(List<MediaObject> board, MediaObject object, float duration) {
        // Unlike leftHalf and rightHalf, the halves here split at exactly 0.5 with no band between
        // them.
        RectF origin = new RectF(0, 0f, 1f, 1f); // the original position
        List<AnimationObject> upAnimation = new ArrayList<>();
        Rect fullClip = new Rect();
        MiscUtils.fixClipRect(canvasRect, object.getWidth(), object.getHeight(), fullClip);
        Rect upRect = new Rect(fullClip.left, fullClip.top, fullClip.centerX(), fullClip.bottom);
        object.setClipRectF(new RectF(upRect));
        AnimationObject animUp0 = new AnimationObject(0); // initialisation
        RectF up = new RectF(origin.left, origin.top, origin.centerX(), origin.bottom);
        RectF upPosition = new RectF(up);
        // Shifting by one full frame height puts the left half at (0, 1, 0.5, 2), just below the
        // frame. It slides to (0, 0, 0.5, 1) over duration, with the same upRect crop on both
        // keyframes.
        upPosition.offset(0, 1);
        animUp0.setRectPosition(upPosition); // At the bottom of the screen
        animUp0.setClipRect(upRect);
        object.setShowRectF(upPosition);
        upAnimation.add(animUp0);
        AnimationObject animUp1 = new AnimationObject(duration);
        animUp1.setClipRect(new Rect(upRect));
        animUp1.setRectPosition(up); // Move on screen
        upAnimation.add(animUp1);
        object.setAnimationList(upAnimation);
        board.add(object);

        MediaObject next = object.clone();
        if (next.getMediaType() == MediaType.MEDIA_VIDEO_TYPE)
            next.setAudioMute(true);
        float nextDuration = next.getTimelineTo() - next.getTimelineFrom();
        List<AnimationObject> downAnimation = new ArrayList<>();
        // The clone's crop runs from upRect.right, which equals fullClip.centerX, to
        // fullClip.right, so together the two halves cover fullClip.
        next.setClipRectF(new RectF(upRect.right, fullClip.top, fullClip.right, fullClip.bottom));
        AnimationObject animDown0 = new AnimationObject(0);
        RectF down = new RectF(up.right, origin.top, origin.right, origin.bottom);
        RectF downPosition = new RectF(down);
        // The right half starts at (0.5, -1, 1, 0), directly above the frame, and ends one frame
        // height lower at (0.5, 0, 1, 1).
        downPosition.offset(0, -1);
        animDown0.setRectPosition(downPosition); // Above the screen
        next.setShowRectF(downPosition);
        downAnimation.add(animDown0);
        AnimationObject animDown1 = new AnimationObject(nextDuration); // Move down on screen
        // A new RectF is offset so the instance already given to animDown0 and setShowRectF keeps
        // its starting value.
        downPosition = new RectF(downPosition);
        downPosition.offset(0, 1);
        animDown1.setRectPosition(new RectF(downPosition));
        downAnimation.add(animDown1);
        next.setAnimationList(downAnimation);
        board.add(next);
    }

    /**
     * Left half moves up off the screen, right half moves down off it
     */
    private static void addHalfSplitClip(List<MediaObject> board, MediaObject object, float duration) {
        List<AnimationObject> upAnimation = new ArrayList<>();
        Rect fullClip = new Rect();
        MiscUtils.fixClipRect(canvasRect, object.getWidth(), object.getHeight(), fullClip);
        Rect upRect = new Rect(fullClip.left, fullClip.top, fullClip.centerX(), fullClip.bottom);
        object.setClipRectF(new RectF(upRect));
        AnimationObject animUp0 = new AnimationObject(0); // initialisation
        // The halves start in place and leave the frame. The left one ends at (0, -1, 0.5, 0),
        // above the frame, and the right one at (0.5, 1, 1, 2), below it. This is the reverse of
        // addVerticalSplitClip.
        RectF up = new RectF(0, 0f, 0.5f, 1f);
        RectF upPosition = new RectF(up);
        animUp0.setClipRect(new Rect(upRect));
        animUp0.setRectPosition(upPosition); // On screen
        object.setShowRectF(upPosition);
        upAnimation.add(animUp0);
        AnimationObject animUp1 = new AnimationObject(duration);
        // A new RectF is offset so upPosition, already given to animUp0 and setShowRectF, keeps
        // its on-screen value.
        upPosition = new RectF(up);
        upPosition.offset(0, -1);
        animUp1.setRectPosition(upPosition); // Move up off the screen
        upAnimation.add(animUp1);
        object.setAnimationList(upAnimation);
        board.add(object);

        MediaObject next = object.clone();
        // Only video clones are muted, because this pair can also hold an image.
        if (next.getMediaType() == MediaType.MEDIA_VIDEO_TYPE)
            next.setAudioMute(true);
        float nextDuration = next.getTimelineTo() - next.getTimelineFrom();
        List<AnimationObject> downAnimation = new ArrayList<>();
        next.setClipRectF(new RectF(upRect.right, fullClip.top, fullClip.right, fullClip.bottom));
        AnimationObject animDown0 = new AnimationObject(0);
        RectF down = new RectF(0.5f, 0f, 1f, 1f);
        animDown0.setRectPosition(down); // On screen
        next.setShowRectF(down);
        downAnimation.add(animDown0);
        AnimationObject animDown1 = new AnimationObject(nextDuration); // Move down off the screen
        RectF downPosition = new RectF(down);
        downPosition.offset(0, 1);
        animDown1.setRectPosition(downPosition);
        downAnimation.add(animDown1);
        next.setAnimationList(downAnimation);
        board.add(next);
    }

}
