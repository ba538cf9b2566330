/*
 * Gives each clip of a scene a slot length from a repeating seven-entry table and a two-keyframe
 * animation group, laying the clips end to end from time 0. apply rebuilds the static base rect
 * from the aspect ratio first, because zoomPair and flipPair map every keyframe rect into it
 * before fitting the crop to the media's pixel size. Each helper returns an AnimationPair, and
 * apply attaches its group and copies its duration onto the clip. Every clip is also set to expand
 * while keeping its aspect ratio.
 */
package com.dordavia.effect;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.vecore.models.AnimationGroup;
import com.vecore.models.AnimationObject;
import com.vecore.models.AspectRatioFitMode;
import com.vecore.models.MediaObject;
import com.vecore.models.MediaType;
import com.vecore.models.Scene;
import com.vecore.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;

class CycleLayout {
    /**
     * Set by apply and read through mapToBase by both helpers, so it reflects whichever aspect
     * ratio apply last received.
     */
    private static RectF baseRect;

    static RectF mapToBase(RectF rect) {
        return RectUtils.mapToRect(baseRect, rect);
    }

    public static void apply(Scene scene, float aspectRatio) {
        List<MediaObject> mainTrack = scene.getAllMedia();
        baseRect = RectUtils.createBaseRect(aspectRatio);
        // Entry i % 7 picks the duration, so the eighth clip reuses 2.5 seconds; a video shorter
        // than its entry keeps its own length.
        float[] durationArray = {2.5f, 1.5f, 2.1f, 1.6f, 0.92f, 0.93f, 1.6f};
        float startTime = 0;
        // Example with eight images: slots 0–2.5, 2.5–4.0, 4.0–6.1, 6.1–7.7, 7.7–8.62, 8.62–9.55,
        // 9.55–11.15, then 11.15–13.65.
        for (int i = 0; i < mainTrack.size(); i++) {
            MediaObject media = mainTrack.get(i);
            float duration = durationArray[i % durationArray.length];
            if (media.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                duration = Math.min(duration, media.getIntrinsicDuration());
            } else {
                media.setIntrinsicDuration(duration);
            }
            AnimationPair animationPair = null;
            // i % 7 is always 0 to 6, so one branch always runs and animationPair is set before
            // use. Only slot 3 flips; because upward is false, it starts from the rect spanning -1
            // to 1 vertically and ends at the one spanning 0 to 2.
            int position = i % 7;
            if (position == 0) {
                animationPair = zoomPair(media, 0f, duration);
            } else if (position == 1) {
                animationPair = zoomPair(media, 0f, duration);
            } else if (position == 2) {
                animationPair = zoomPair(media, 0f, duration);
            } else if (position == 3) {
                animationPair = flipPair(media, 0f, duration, false);
            } else if (position == 4) {
                animationPair = zoomPair(media, 0f, duration);
            } else if (position == 5) {
                animationPair = zoomPair(media, 0f, duration);
            } else if (position == 6) {
                animationPair = zoomPair(media, 0f, duration);
            }
            media.setTimelineRange(startTime, startTime + duration);
            // The pair's duration equals the slot length, so a video's intrinsic duration becomes
            // its slot length, which is at most its own length.
            media.setIntrinsicDuration(animationPair.duration);
            media.addAnimationGroup(animationPair.group);
            media.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING);
            startTime += duration;
        }
    }

    /**
     * Slides a two-unit-tall rect vertically between one unit down and one unit up, so the view
     * pans across; upward picks the direction.
     */
    private static AnimationPair flipPair(MediaObject mediaObject, float start, float duration, boolean upward) {
        // Both rects span -0.5 to 1.5 horizontally and differ only in vertical placement; upward
        // chooses which one is the start and which the end. Crops are fitted from each rect mapped
        // into baseRect.
        RectF rectF1 = new RectF(-0.5f, 0, 1.5f, 2f);
        RectF rectF2 = new RectF(-0.5f, -1f, 1.5f, 1f);
        List<AnimationObject> list = new ArrayList<>();
        AnimationObject obj1 = new AnimationObject(start);
        if (upward)
            obj1.setRectPosition(rectF1);
        else
            obj1.setRectPosition(rectF2);
        Rect cropRect = new Rect();
        MiscUtils.fixClipRect(mapToBase(obj1.getRectPosition()), mediaObject.getWidth(), mediaObject.getHeight(), cropRect);
        obj1.setClipRect(cropRect);
        list.add(obj1);
        AnimationObject obj2 = new AnimationObject(duration);
        if (upward)
            obj2.setRectPosition(rectF2);
        else
            obj2.setRectPosition(rectF1);
        Rect cropRect2 = new Rect();
        MiscUtils.fixClipRect(mapToBase(obj2.getRectPosition()), mediaObject.getWidth(), mediaObject.getHeight(), cropRect2);
        obj2.setClipRect(cropRect2);
        list.add(obj2);
        AnimationGroup group = new AnimationGroup(list);
        return new AnimationPair(group, start, duration);
    }

    /**
     * Two keyframes, at start and at duration, going from the unit rect to the same rect scaled
     * 1.09 about its center.
     */
    private static AnimationPair zoomPair(MediaObject mediaObject, float start, float duration) {
        List<AnimationObject> list = new ArrayList<>();
        AnimationObject obj1 = new AnimationObject(start);
        obj1.setRectPosition(new RectF(0f, 0f, 1f, 1f));
        Rect cropRect = new Rect();
        MiscUtils.fixClipRect(mapToBase(obj1.getRectPosition()), mediaObject.getWidth(), mediaObject.getHeight(), cropRect);
        obj1.setClipRect(cropRect);
        list.add(obj1);
        AnimationObject obj2 = new AnimationObject(duration);
        // slight zoom around the center
        Matrix matrix = new Matrix();
        // Scaling about (0.5, 0.5) maps 0–1 to -0.045–1.045 on both axes, so the clip grows 4.5%
        // past each edge.
        matrix.postScale(1.09f, 1.09f, 0.5f, 0.5f);
        RectF toRectF = new RectF();
        matrix.mapRect(toRectF, new RectF(0f, 0f, 1f, 1f));
        obj2.setRectPosition(toRectF);
        Rect cropRect2 = new Rect();
        MiscUtils.fixClipRect(mapToBase(obj2.getRectPosition()), mediaObject.getWidth(), mediaObject.getHeight(), cropRect2);
        obj2.setClipRect(cropRect2);
        list.add(obj2);
        AnimationGroup group = new AnimationGroup(list);
        return new AnimationPair(group, start, duration);
    }

    /**
     * Carries the animation group with the start and duration it was built for; apply reads the
     * group and the duration.
     */
    private static class AnimationPair {
        private AnimationGroup group;
        private float startTime;
        private float duration;

        public AnimationPair(AnimationGroup group, float start, float duration) {
            this.group = group;
            this.startTime = start;
            this.duration = duration;
        }
    }
}
