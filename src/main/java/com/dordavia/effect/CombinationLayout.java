/*
 * Lays out every clip of a scene on one timeline in 5-second slots and gives each clip a list of
 * keyframes for position, rotation and crop. apply puts the scene in combination mode and rebuilds
 * the shared static base rect from the aspect ratio. It then walks the media in order,
 * accumulating a start time and choosing pushIn, spin or settle for each index. The helpers read
 * baseRect, so their crops match the current aspect ratio only after apply has set it. On square
 * output the odd-indexed middle clips are pulled 2 seconds earlier, so their ranges overlap the
 * clip before.
 */
package com.dordavia.effect;

import android.graphics.Rect;
import android.graphics.RectF;

import com.vecore.models.AnimationObject;
import com.vecore.models.MediaObject;
import com.vecore.models.MediaType;
import com.vecore.models.PermutationMode;
import com.vecore.models.Scene;
import com.vecore.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;

class CombinationLayout {
    /**
     * Base rect for the latest aspect ratio passed to apply; all calls share it and each apply
     * overwrites it.
     */
    private static RectF baseRect;

    /**
     * Maps a unit-space rect into baseRect through RectUtils.mapToRect; settle uses it so each
     * crop follows that keyframe's rect, while pushIn and spin crop against baseRect itself.
     */
    private static RectF mapToBase(RectF rectF) {
        return RectUtils.mapToRect(baseRect, rectF);
    }

    /**
     * aspectRatio is compared with 1 for square output; it also sizes the base rect used for every
     * crop in this class.
     */
    public static void apply(Scene scene, float aspectRatio) {
        scene.setPermutationMode(PermutationMode.COMBINATION_MODE);
        baseRect = RectUtils.createBaseRect(aspectRatio);
        List<MediaObject> mediaList = scene.getAllMedia();
        float startTime = 0;
        for (int i = 0; i < mediaList.size(); i++) {
            MediaObject media = mediaList.get(i);
            // Every clip asks for 5 seconds; a shorter video keeps its own length, and an image
            // gets 5 as its intrinsic length.
            float duration = 5;
            if (media.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                duration = Math.min(duration, media.getIntrinsicDuration());
            } else {
                media.setIntrinsicDuration(duration);
            }
            media.setTimelineRange(startTime, startTime + duration);
            // The first clip always pushes in; the last clip settles only when there are at least
            // three clips, so with two clips the second goes through the odd-index branch.
            // Example, square output with three 5-second images: ranges 0–5, then 3–8 (pulled back
            // 2), then 8–13.
            if (i == 0) {
                media.setAnimationList(pushIn(media, duration));
            } else if (i == mediaList.size() - 1 && i > 1) {
                media.setTimelineRange(startTime, startTime + duration);
                media.setAnimationList(settle(media, duration, aspectRatio == 1));
            } else {
                if (i % 2 == 1) {
                    if (aspectRatio == 1) {
                        // square output: odd items overlap the previous one by 2 seconds
                        startTime -= 2;
                        media.setTimelineRange(startTime, startTime + duration);
                        media.setAnimationList(spin(media, duration));
                    } else {
                        media.setTimelineRange(startTime, startTime + duration);
                        media.setAnimationList(pushIn(media, duration));
                    }
                } else {
                    media.setTimelineRange(startTime, startTime + duration);
                    media.setAnimationList(pushIn(media, duration));
                }
            }
            // Advancing from the shifted start means the 2-second pull-back also moves every later
            // clip earlier.
            startTime += duration;
        }
    }

    /**
     * Two keyframes, at 0 and at duration: the unit rect scaled by 2.5 via RectUtils.scaleRect,
     * then that rect scaled by 0.7, decelerating into the end. Both keyframes take the same crop,
     * fitted from baseRect to the media's pixel size.
     */
    private static List<AnimationObject> pushIn(MediaObject media, float duration) {
        List<AnimationObject> list = new ArrayList<>();
        RectF rectF = new RectF(0f, 0f, 1.0f, 1.0f);
        AnimationObject obj1 = new AnimationObject(0f);
        RectF toRectF = RectUtils.scaleRect(new RectF(rectF), 2.5f);
        Rect cropRect = new Rect();
        MiscUtils.fixClipRect(baseRect, media.getWidth(), media.getHeight(), cropRect);
        obj1.setClipRect(cropRect);
        obj1.setRectPosition(toRectF);
        list.add(obj1);
        AnimationObject obj2 = new AnimationObject(duration);
        RectF toRectF2 = RectUtils.scaleRect(toRectF, 0.7f);
        Rect cropRect2 = new Rect();
        MiscUtils.fixClipRect(baseRect, media.getWidth(), media.getHeight(), cropRect2);
        obj2.setClipRect(cropRect2);
        obj2.setRectPosition(toRectF2);
        obj2.setAnimationInterpolation(AnimationObject.AnimationInterpolation.DECELERATE);
        list.add(obj2);
        return list;
    }

    /**
     * Four keyframes; for duration 5 they sit at 0, 0.75 (0.15 × 5), 0.975 (0.195 × 5) and 5. They
     * run from the inset rect 0.15–0.85 at half scale rotated 45, to the full inset rect still at
     * 45, accelerating out to -0.1–1.1, then that rect scaled by 1.5 with rotation back to 0.
     * Every crop is fitted from baseRect.
     */
    private static List<AnimationObject> spin(MediaObject media, float duration) {
        List<AnimationObject> list = new ArrayList<>();
        AnimationObject obj1 = new AnimationObject(0f);
        RectF rectF = new RectF(0.15f, 0.15f, 0.85f, 0.85f);
        obj1.setRotate(45);
        RectF rectF2 = RectUtils.scaleRect(rectF, 0.5f);
        obj1.setRectPosition(rectF2);
        Rect cropRect2 = new Rect();
        MiscUtils.fixClipRect(baseRect, media.getWidth(), media.getHeight(), cropRect2);
        obj1.setClipRect(cropRect2);
        list.add(obj1);
        AnimationObject obj2 = new AnimationObject(duration * 0.15f);
        obj2.setRotate(45);
        Rect cropRect3 = new Rect();
        MiscUtils.fixClipRect(baseRect, media.getWidth(), media.getHeight(), cropRect3);
        obj2.setClipRect(cropRect3);
        RectF toRectF2 = new RectF(rectF);
        obj2.setRectPosition(toRectF2);
        list.add(obj2);
        AnimationObject obj3 = new AnimationObject(duration * 0.195f);
        obj3.setAnimationInterpolation(AnimationObject.AnimationInterpolation.ACCELERATE);
        RectF toRectF3 = new RectF(-0.1f, -0.1f, 1.1f, 1.1f);
        Rect cropRect4 = new Rect();
        MiscUtils.fixClipRect(baseRect, media.getWidth(), media.getHeight(), cropRect4);
        obj3.setClipRect(cropRect4);
        obj3.setRectPosition(toRectF3);
        list.add(obj3);
        AnimationObject obj4 = new AnimationObject(duration);
        RectF toRectF4 = RectUtils.scaleRect(toRectF3, 1.5f);
        Rect cropRect5 = new Rect();
        MiscUtils.fixClipRect(baseRect, media.getWidth(), media.getHeight(), cropRect5);
        obj4.setClipRect(cropRect5);
        obj4.setRectPosition(toRectF4);
        obj4.setRotate(0);
        list.add(obj4);
        return list;
    }

    /**
     * Shrinks the inset rect 0.15–0.85 over the whole duration with acceleration, to 0.2 of its
     * size when rotated or 0.1 otherwise. Rotation by 45 applies only when spin is set and the
     * clip is an image, so a video never rotates here. Each crop is fitted from that keyframe's
     * rect mapped into baseRect.
     */
    private static List<AnimationObject> settle(MediaObject media, float duration, boolean spin) {
        List<AnimationObject> list = new ArrayList<>();
        AnimationObject obj1 = new AnimationObject(0f);
        RectF rectF = new RectF(0.15f, 0.15f, 0.85f, 0.85f);
        boolean isImage = media.getMediaType() == MediaType.MEDIA_IMAGE_TYPE;
        if (isImage && spin) {
            obj1.setRotate(45);
        }
        RectF rectF2 = RectUtils.scaleRect(rectF, 1f);
        obj1.setRectPosition(rectF2);
        Rect cropRect2 = new Rect();
        MiscUtils.fixClipRect(mapToBase(rectF2), media.getWidth(), media.getHeight(), cropRect2);
        obj1.setClipRect(cropRect2);
        list.add(obj1);
        AnimationObject obj2 = new AnimationObject(duration);
        if (isImage && spin) {
            obj2.setRotate(45);
        }
        obj2.setAnimationInterpolation(AnimationObject.AnimationInterpolation.ACCELERATE);
        RectF toRectF2 = RectUtils.scaleRect(new RectF(rectF), isImage && spin ? 0.2f : 0.1f);
        obj2.setRectPosition(toRectF2);
        Rect cropRect4 = new Rect();
        MiscUtils.fixClipRect(mapToBase(toRectF2), media.getWidth(), media.getHeight(), cropRect4);
        obj2.setClipRect(cropRect4);
        list.add(obj2);
        return list;
    }
}
