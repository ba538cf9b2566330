/*
 * Base for scripted text animations. apply maps a playback time to one of nine frame windows and
 * calls the matching stage method, so the subclass can replace the layer's keyframe, and only then
 * asks the layer to draw. The stage call has to come first because TextLayer.draw renders only the
 * keyframe currently set. rotateIn and rotateOut set the layer's overlay keyframe, which stays
 * across apply calls but affects drawing only inside its own window.
 */
package com.dordavia.model.textanim;

import android.graphics.PointF;
import android.graphics.RectF;

import com.vecore.models.CanvasObject;

public abstract class  TextAnimation {
    protected TextLayer textLayer;
    public TextAnimation(TextLayer layer) {
        this.textLayer = layer;
    }

    /**
     * Windows are half-open in frames: [0,127) for stage 1, [127,136) for stage 1.5, [136,210) for
     * stage 2, and so on up to [375,385) for stage 7. Any other time, negative ones included, goes
     * to stage 8 with frames 385 to 1000. For example, 7.0 s is frame 210, so stage 3 runs with a
     * window of 7.0 to 7.333 s.
     */
    public void apply(CanvasObject canvas, float timeInSeconds) {
        float time = 0;
        float endTime = 0;
        endTime = toSeconds(127);
        if (time<=timeInSeconds && timeInSeconds < endTime) {
            applyStage1(time, endTime);
        } else if ((time = toSeconds(127)) <= timeInSeconds && timeInSeconds < (endTime = toSeconds(136))) {
            applyStage1_5(time, endTime);
        } else if ((time = toSeconds(136)) <= timeInSeconds && timeInSeconds < (endTime = toSeconds(210))) {
            applyStage2(time, endTime);
        } else if ((time = toSeconds(210)) <= timeInSeconds && timeInSeconds < (endTime = toSeconds(220))) {
            applyStage3(time, endTime);
        } else if ((time = toSeconds(220)) <= timeInSeconds && timeInSeconds < (endTime = toSeconds(294))) {
            applyStage4(time, endTime);
        } else if ((time = toSeconds(294)) <= timeInSeconds && timeInSeconds < (endTime = toSeconds(305))) {
            applyStage5(time, endTime);
        } else if ((time = toSeconds(305)) <= timeInSeconds && timeInSeconds < (endTime = toSeconds(375))) {
            applyStage6(time, endTime);
        } else if ((time = toSeconds(375)) <= timeInSeconds && timeInSeconds < (endTime = toSeconds(385))) {
            applyStage7(time, endTime);
        } else {
            applyStage8(toSeconds(385), toSeconds(1000));
        }
        // A null canvas only updates the keyframes.
        if (null != canvas)
            drawLayer(canvas, timeInSeconds);
    }

    abstract void applyStage1(float startTime, float endTime);

    abstract void applyStage1_5(float startTime, float endTime);

    abstract void applyStage2(float startTime, float endTime);

    abstract void applyStage3(float startTime, float endTime);

    abstract void applyStage4(float startTime, float endTime);

    abstract void applyStage5(float startTime, float endTime);

    abstract void applyStage6(float startTime, float endTime);

    abstract void applyStage7(float startTime, float endTime);

    abstract void applyStage8(float startTime, float endTime);

    private void drawLayer(CanvasObject canvasObject, float timeInSeconds) {
        this.textLayer.draw(canvasObject, timeInSeconds);
    }

    /**
     * Divides by the design size, e.g. 73/480 ≈ 0.152. A zero width or height yields infinite or NaN edges.
     */
    RectF normalize(RectF in, float width, float height) {
        return new RectF(in.left/width, in.top/height, in.right/width, in.bottom/height);
    }

    /**
     * 根据帧数得到时间戳
     * @param i 帧数
     * @return float，时间戳，单位是秒
     */
    private float toSeconds(int i) {
        // Equals i / 30, so frame 127 is about 4.233 s and frame 385 about 12.833 s.
        return (30.f) * i /900.f;
    }

    /**
     * 叠加一个从0度旋转到90度的关键帧
     * @param startTime
     * @param endTime
     */
    protected void rotateIn(float startTime, float endTime) {
        // Null rects are allowed here because draw reads only an overlay's times, rotation and
        // pivot.
        TextLayer.Keyframe rotateIn = new TextLayer.Keyframe(startTime, endTime, null, null);
        // The pivot is normalized, and draw multiplies it by the canvas width and height.
        rotateIn.setRotation(0, 90,  new PointF(0.8375f, 0.5399061f)); // 0.8375,0.5399061
        textLayer.setOverlayKeyframe(rotateIn);
    }

    /**
     * 叠加一个固定为90度旋转的关键帧
     * @param startTime
     * @param endTime
     */
    protected void rotateOut(float startTime, float endTime) {
        TextLayer.Keyframe rotateOut = new TextLayer.Keyframe(startTime, endTime, null, null);
        rotateOut.setRotation(90, 0,  new PointF(0.8375f, 0.5399061f));// 0.8375,0.5399061
        textLayer.setOverlayKeyframe(rotateOut);
    }


}
