/*
 * Places clips end to end in 3-second slots and handles each clip by media kind. Videos are fitted
 * to the frame, and images get a three-keyframe crop animation inside a margin. apply rebuilds the
 * static base rect from the aspect ratio before the loop, and fitGroup maps each keyframe rect
 * into it to fit the crop. Portrait videos go to RectUtils.applyPortraitVideoLayout, while other
 * videos expand keeping their aspect ratio. Images keep a fixed on-screen rect and only their crop
 * changes, with the direction of change alternating every two clips.
 */
package com.dordavia.effect;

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

class FitLayout {
    private static RectF baseRect;

    static RectF mapToBase(RectF rect) {
        return RectUtils.mapToRect(baseRect, rect);
    }

    public static void apply(Scene scene, float aspectRatio) {
        List<MediaObject> mainTrack = scene.getAllMedia();
        baseRect = RectUtils.createBaseRect(aspectRatio);
        float startTime = 0;
        int length = mainTrack.size();
        for (int i = 0; i < length; i++) {
            MediaObject media = mainTrack.get(i);
            // Each slot is 3 seconds; a shorter video keeps its own length, and an image gets 3 as
            // its intrinsic length.
            float duration = 3;
            if (media.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                duration = Math.min(duration, media.getIntrinsicDuration());
            } else {
                media.setIntrinsicDuration(duration);
            }
            float endTime = startTime + duration;
            media.setTimelineRange(startTime, endTime);
            if (media.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                if (media.getWidth() < media.getHeight()) {
                    RectUtils.applyPortraitVideoLayout(media, aspectRatio);
                } else
                    media.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING);
            } else {
                // Keyframe times run from 0 to media.getLineDuration(), read after the timeline
                // range above is set.
                AnimationGroup group = fitGroup(media, i, 0f, media.getLineDuration(), aspectRatio);
                media.addAnimationGroup(group);
            }
            startTime = endTime;
        }
    }

    private static AnimationGroup fitGroup(MediaObject mediaObject, int i, float start, float duration, float aspectRatio) {
        float w = 0;
        float h = 0.1f;
        // Media width over height: a square image gives 1 and a 3:2 landscape image gives 1.5.
        float ratio = (float) mediaObject.getWidth() / mediaObject.getHeight();
        // very wide media gets no margin
        if (ratio >= 2.2222223f)
            h = 0;
        // With the default 0.1 margin per edge this is 0.8; with no margin it is 1.
        w = 1 - 2 * h;
        float height = w;
        RectF rectF = null;
        // Exact float comparison: only aspectRatio values exactly equal to 16/9 or 1 take the
        // landscape or square branches; every other aspectRatio is treated as portrait.
        if (aspectRatio == 1.7777778f) {
            // Example, ratio 1.5: width 1.2, xOffset -0.1, rect (-0.1, 0.1, 1.1, 0.9), later
            // scaled by 0.8 / 1.2 ≈ 0.67. A square image gives (0.1, 0.1, 0.9, 0.9) and a scale of
            // 1.
            float width = height * ratio;
            float xOffset = (1 - width) / 2;
            rectF = new RectF(xOffset, h, 1f - xOffset, 1f - h);
        } else if (aspectRatio == 1) {
            float width = height * ratio;
            float xOffset = (1 - width) / 2;
            rectF = new RectF(xOffset, h, 1f - xOffset, 1f - h);
        } else {
            float pw;
            if (ratio >= 2.2222223f) {
                pw = 0;
            } else {
                pw = 0.05f;
            }
            // Here w becomes 0.9 (or 1 with no margin) and is also the target of the final scale.
            // Example, ratio 1.5: height 0.6, yOffset 0.2, rect (0.05, 0.2, 0.95, 0.8), longer
            // side 0.9, scale 1.
            w = 1 - 2 * pw;
            float portraitHeight = w / ratio;
            float yOffset = (1 - portraitHeight) / 2;
            rectF = new RectF(pw, yOffset, 1f - pw, 1f - yOffset);
        }
        // The scale factor is w divided by the rect's longer side.
        float max = Math.max(rectF.width(), rectF.height());
        float scale = w / max;
        rectF = RectUtils.scaleRect(rectF, scale);
        // Clips 0, 1, 4 and 5 take side 1, and clips 2, 3, 6 and 7 take -1. Side 1 crop factors
        // run 1, 0.75, 0.65; side -1 factors run 0.6, 0.95, 1.
        int appearSide = i % 4 < 2 ? 1 : -1;
        List<AnimationObject> list = new ArrayList<>();
        AnimationObject obj1 = new AnimationObject(start);
        obj1.setRectPosition(new RectF(rectF));
        Rect cropRect = new Rect();
        MiscUtils.fixClipRect(mapToBase(obj1.getRectPosition()), mediaObject.getWidth(), mediaObject.getHeight(), cropRect);
        obj1.setClipRect(RectUtils.scaleRect(cropRect, appearSide == 1 ? 1f : 0.6f));
        list.add(obj1);
        // Example, duration 3: keyframes fall at 0, 2.65 and 3, all with the same rect; only the
        // crop factor changes, accelerating into the last one.
        AnimationObject obj2 = new AnimationObject(duration - 0.35f);
        obj2.setRectPosition(new RectF(rectF));
        Rect cropRect2 = new Rect();
        MiscUtils.fixClipRect(mapToBase(obj2.getRectPosition()), mediaObject.getWidth(), mediaObject.getHeight(), cropRect2);
        obj2.setClipRect(RectUtils.scaleRect(cropRect2, appearSide == 1 ? 0.75f : 0.95f));
        list.add(obj2);
        AnimationObject obj3 = new AnimationObject(duration);
        obj3.setRectPosition(new RectF(rectF));
        Rect cropRect3 = new Rect();
        MiscUtils.fixClipRect(mapToBase(obj3.getRectPosition()), mediaObject.getWidth(), mediaObject.getHeight(), cropRect3);
        obj3.setClipRect(RectUtils.scaleRect(cropRect3, appearSide == 1 ? 0.65f : 1f));
        obj3.setAnimationInterpolation(AnimationObject.AnimationInterpolation.ACCELERATE);
        list.add(obj3);
        return new AnimationGroup(list);
    }
}
