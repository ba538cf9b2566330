package com.dordavia.effect;

import android.graphics.Rect;
import android.graphics.RectF;

import com.vecore.models.AnimationObject;
import com.vecore.models.MediaObject;
import com.vecore.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rect geometry shared by the effect builders. Keyframe rects are parts of the frame, where
 * (0,0,1,1) is the whole frame; a container has the output's shape, ratio wide and 1 high, so a
 * rect mapped into it gives clip rects the shape they show with.
 */
class RectUtils {

    /** The container for an output of the given width / height. */
    static RectF createBaseRect(float aspectRatio) {
        // Width is the output's ratio and height is 1, so 16:9 gives (0, 0, 1.78, 1).
        return new RectF(0, 0, aspectRatio, 1);
    }

    /** A new rect: r, a part of the frame, placed in the container. r is left as it is. */
    static RectF mapToRect(RectF container, RectF r) {
        // Each edge is scaled by the container's size and shifted by its origin. For example, r
        // (0.25, 0.25, 0.75, 0.75) in container (0, 0, 2, 1) gives (0.5, 0.25, 1.5, 0.75).
        return new RectF(container.left + r.left * container.width(), container.top + r.top * container.height(),
                container.left + r.right * container.width(), container.top + r.bottom * container.height());
    }

    /** A new rect, r scaled by sx across and sy down about its centre. r is left as it is. */
    static RectF scale(RectF r, float sx, float sy) {
        // The centre stays put. A rect 100 wide with sx 0.5 becomes 50 wide, losing 25 on each
        // side.
        float halfWidth = r.width() * sx / 2, halfHeight = r.height() * sy / 2;
        return new RectF(r.centerX() - halfWidth, r.centerY() - halfHeight,
                r.centerX() + halfWidth, r.centerY() + halfHeight);
    }

    static RectF scaleRect(RectF r, float s) {
        return scale(r, s, s);
    }

    static Rect scaleRect(Rect r, float s) {
        RectF scaled = scale(new RectF(r), s, s);
        // Each edge is rounded on its own. For example, (0, 0, 10, 10) at 0.5 is (2.5, 2.5, 7.5,
        // 7.5), which rounds to (3, 3, 8, 8).
        return new Rect(Math.round(scaled.left), Math.round(scaled.top), Math.round(scaled.right),
                Math.round(scaled.bottom));
    }

    /** Scales r itself by f about its centre, and returns it. */
    static RectF zoom(RectF r, float f) {
        // The result is written back into r, so callers holding r see the change.
        r.set(scale(r, f, f));
        return r;
    }

    /** The length of the span from .. to. */
    static float resolveDuration(float from, float to) {
        return to - from;
    }

    /**
     * The closing keyframes of a clip over its own time 0..duration: it holds the whole frame,
     * then in the last half second shrinks to its centre and fades out.
     */
    static void applyEndingAnimation(MediaObject m, RectF canvasRect, float duration) {
        RectF full = new RectF(0, 0, 1, 1);
        List<AnimationObject> list = new ArrayList<>();
        list.add(keyframe(m, canvasRect, 0, full));
        // For clips shorter than half a second this is 0, so the fade then runs over the whole
        // clip.
        list.add(keyframe(m, canvasRect, Math.max(0, duration - 0.5f), full));
        // The frame at 0.6 about its centre is (0.2, 0.2, 0.8, 0.8).
        AnimationObject end = keyframe(m, canvasRect, duration, scaleRect(full, 0.6f));
        end.setAlpha(0);
        end.setAnimationInterpolation(AnimationObject.AnimationInterpolation.ACCELERATE);
        list.add(end);
        m.setAnimationList(list);
    }

    private static AnimationObject keyframe(MediaObject m, RectF canvasRect, float atTime, RectF position) {
        AnimationObject frame = new AnimationObject(atTime);
        frame.setRectPosition(position);
        Rect clipRect = new Rect();
        // The clip rect is worked out from the medium's size and the shape the position has in the
        // canvas, and is written into clipRect.
        MiscUtils.fixClipRect(mapToRect(canvasRect, position), m.getWidth(), m.getHeight(), clipRect);
        frame.setClipRect(clipRect);
        return frame;
    }

    /**
     * A video whose shape differs from the output's (a portrait one on a wider output) shown
     * whole, as large as fits and centred, over its line duration.
     */
    static void applyPortraitVideoLayout(MediaObject m, float aspectRatio) {
        // This is the video's width as a part of the output's width when its height fills the
        // frame. For example, a 1080x1920 video on a 16:9 output gives 0.5625 / 1.778 = 0.316, so
        // it shows at (0.342, 0, 0.658, 1). Above 1 the video is the wider one, so it fills the
        // width and is 1/width high, centred.
        float width = (float) m.getWidth() / m.getHeight() / aspectRatio;
        RectF show = width <= 1 ? new RectF((1 - width) / 2, 0, (1 + width) / 2, 1)
                : new RectF(0, (1 - 1 / width) / 2, 1, (1 + 1 / width) / 2);
        List<AnimationObject> list = new ArrayList<>();
        for (float atTime : new float[]{0, m.getLineDuration()}) {
            AnimationObject frame = new AnimationObject(atTime);
            frame.setRectPosition(new RectF(show));
            // The whole medium is shown, without cropping.
            frame.setClipRect(new Rect(0, 0, m.getWidth(), m.getHeight()));
            list.add(frame);
        }
        m.setAnimationList(list);
    }
}
