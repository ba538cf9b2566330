/*
 * Drives a text layer through a fixed script of keyframes laid out on a 480 by 852 design canvas.
 * The text sits still, turns by -90 degrees about its bottom-left corner, then holds that
 * 270-degree turn while it slides right and shrinks in two steps, ending with the shared overlay
 * rotation. TextAnimation.apply picks one stage method per time window, and each stage replaces
 * the layer's keyframe, which TextLayer.draw then interpolates. Every rect is anchored at a
 * bottom-left point (offsetX, offsetY) and sized from the layer's width and height times a scale.
 * It is then divided by 480 and 852 so draw can map it onto any canvas size.
 */
package com.dordavia.model.textanim;

import android.graphics.PointF;
import android.graphics.RectF;

public class RotateAnimation extends TextAnimation {

    /**
     * Scratch values for the bottom-left anchor in design pixels. Every stage assigns both before
     * reading them, so no value carries from one stage to the next.
     */
    private int offsetX = 0;
    private int offsetY = 0;

    public RotateAnimation(TextLayer layer) {
        super(layer);
    }

    @Override
    void applyStage1(float startTime, float endTime) {
        offsetX = 53;
        offsetY = 452;

        float scale = 1;
        // The bottom edge sits on offsetY and the rect grows up and right from (offsetX, offsetY),
        // so a scale change resizes it without moving that corner.
        RectF r = new RectF(offsetX, offsetY-textLayer.getHeight()*scale, offsetX+textLayer.getWidth()*scale, offsetY);
        // For a 200 by 50 layer at scale 1, r is (53, 402, 253, 452) and norm is about (0.110,
        // 0.472, 0.527, 0.531).
        RectF norm = new RectF(r.left / 480.f, r.top / 852.f, r.right / 480.f, r.bottom/852.f);
        // norm1 equals norm, so draw skips rect interpolation and the text stays put for the whole
        // window.
        RectF norm1 = new RectF(norm);

        // 画面1基本无动画
        TextLayer.Keyframe frame = new TextLayer.Keyframe(startTime, endTime, norm, norm1);
        textLayer.setKeyframe(frame);
    }

    @Override
    void applyStage1_5(float startTime, float endTime) {
        // The anchor moves to (69, 455), and later stages reuse that corner as the rotation pivot.
        offsetX = 69;
        offsetY = 455;

        float scale = 1;
        RectF r = new RectF(offsetX, offsetY-textLayer.getHeight()*scale, offsetX+textLayer.getWidth()*scale, offsetY);
        RectF norm = new RectF(r.left / 480.f, r.top / 852.f, r.right / 480.f, r.bottom/852.f);
        RectF norm1 = new RectF(norm);

        TextLayer.Keyframe frame = new TextLayer.Keyframe(startTime, endTime, norm, norm1);
        // Turns from 0 by -90 degrees about the rect's bottom-left corner, linearly in time, so
        // halfway through the window draw uses -45.
        frame.setRotation(0, -90, new PointF(norm.left, norm.bottom));

        textLayer.setKeyframe(frame);
    }

    @Override
    void applyStage2(float startTime, float endTime) {
        offsetX = 69;
        offsetY = 455;

        float scale = 1;
        RectF r = new RectF(offsetX, offsetY-textLayer.getHeight()*scale, offsetX+textLayer.getWidth()*scale, offsetY);
        RectF norm = new RectF(r.left / 480.f, r.top / 852.f, r.right / 480.f, r.bottom/852.f);
        RectF norm1 = new RectF(norm);

        // A start of 270 with zero delta makes draw hold a fixed 270-degree turn, the same
        // orientation stage 1.5 ends at. Both rects are norm1, so nothing moves.
        TextLayer.Keyframe frame = new TextLayer.Keyframe(startTime, endTime, norm1, norm1);
        frame.setRotation(270, 0, new PointF(norm.left, norm.bottom));
        textLayer.setKeyframe(frame);
    }

    @Override
    void applyStage3(float startTime, float endTime)
    {
        offsetX = 69;
        offsetY = 455;

        float scale = 1;
        RectF r = new RectF(offsetX, offsetY-textLayer.getHeight()*scale, offsetX+textLayer.getWidth()*scale, offsetY);
        RectF norm = new RectF(r.left / 480.f, r.top / 852.f, r.right / 480.f, r.bottom/852.f);

        // The target is anchor (150, 455) at 68 percent size, and draw moves and shrinks the rect
        // from norm to norm1 over the window.
        scale = 0.68f;
        offsetX = 150;
        offsetY = 455;
        RectF r1 = new RectF(offsetX, offsetY-textLayer.getHeight()*scale, offsetX+textLayer.getWidth()*scale, offsetY);
        RectF norm1= new RectF(r1.left / 480.f, r1.top / 852.f, r1.right / 480.f, r1.bottom/852.f);

        TextLayer.Keyframe frame = new TextLayer.Keyframe(startTime, endTime, norm, norm1);
        // The pivot stays at the corner of the unscaled rect at (69, 455), not at the moving rect,
        // so the turn keeps one fixed centre from stage 2 through stage 7.
        frame.setRotation(270, 0, new PointF(norm.left, norm.bottom));
        textLayer.setKeyframe(frame);
    }

    @Override
    void applyStage4(float startTime, float endTime) {
        offsetX = 69;
        offsetY = 455;

        float scale = 1;
        RectF r = new RectF(offsetX, offsetY-textLayer.getHeight()*scale, offsetX+textLayer.getWidth()*scale, offsetY);
        RectF norm = new RectF(r.left / 480.f, r.top / 852.f, r.right / 480.f, r.bottom/852.f);
        offsetX = 150;
        offsetY = 455;

        scale = 0.68f;
        RectF r1 = new RectF(offsetX, offsetY-textLayer.getHeight()*scale, offsetX+textLayer.getWidth()*scale, offsetY);
        RectF norm1= new RectF(r1.left / 480.f, r1.top / 852.f, r1.right / 480.f, r1.bottom/852.f);
        // Both rects are norm1, so the text holds where stage 3 ended; norm is computed only to
        // keep the same pivot.
        TextLayer.Keyframe frame = new TextLayer.Keyframe(startTime, endTime,norm1, norm1);
        frame.setRotation(270, 0, new PointF(norm.left, norm.bottom));

        textLayer.setKeyframe(frame);
    }

    @Override
    void applyStage5(float startTime, float endTime) {
        offsetX = 69;
        offsetY = 455;

        float scale = 1;
        RectF r = new RectF(offsetX, offsetY-textLayer.getHeight()*scale, offsetX+textLayer.getWidth()*scale, offsetY);
        RectF norm = new RectF(r.left / 480.f, r.top / 852.f, r.right / 480.f, r.bottom/852.f);
        offsetX = 150;
        offsetY = 455;

        scale = 0.68f;
        RectF r1 = new RectF(offsetX, offsetY-textLayer.getHeight()*scale, offsetX+textLayer.getWidth()*scale, offsetY);
        RectF norm1= new RectF(r1.left / 480.f, r1.top / 852.f, r1.right / 480.f, r1.bottom/852.f);
        offsetX = 206;
        offsetY = 455;
        scale = 0.42f;
        RectF r2 = new RectF(offsetX, offsetY-textLayer.getHeight()*scale, offsetX+textLayer.getWidth()*scale, offsetY);
        RectF norm2 = new RectF(r2.left / 480.f, r2.top / 852.f, r2.right / 480.f, r2.bottom/852.f);

        // Shrinks from the stage 4 rect (anchor 150, scale 0.68) to anchor (206, 455) at scale
        // 0.42, while norm again supplies only the pivot.
        TextLayer.Keyframe frame = new TextLayer.Keyframe(startTime, endTime,norm1, norm2);
        frame.setRotation(270, 0,  new PointF(norm.left, norm.bottom));

        textLayer.setKeyframe(frame);
    }

    @Override
    void applyStage6(float startTime, float endTime) {
        offsetX = 69;
        offsetY = 455;

        float scale = 1;
        RectF r = new RectF(offsetX, offsetY-textLayer.getHeight()*scale, offsetX+textLayer.getWidth()*scale, offsetY);
        RectF norm = new RectF(r.left / 480.f, r.top / 852.f, r.right / 480.f, r.bottom/852.f);
        offsetX = 206;
        offsetY = 455;
        scale = 0.42f;
        RectF r1 = new RectF(offsetX, offsetY-textLayer.getHeight()*scale, offsetX+textLayer.getWidth()*scale, offsetY);
        RectF norm1 = new RectF(r1.left / 480.f, r1.top / 852.f, r1.right / 480.f, r1.bottom/852.f);

        // Holds the rect that stage 5 ends on.
        TextLayer.Keyframe frame = new TextLayer.Keyframe(startTime, endTime,norm1, norm1);
        frame.setRotation(270, 0,  new PointF(norm.left, norm.bottom));

        textLayer.setKeyframe(frame);
    }

    @Override
    void applyStage7(float startTime, float endTime) {
        offsetX = 69;
        offsetY = 455;

        float scale = 1;
        RectF r = new RectF(offsetX, offsetY-textLayer.getHeight()*scale, offsetX+textLayer.getWidth()*scale, offsetY);
        RectF norm = new RectF(r.left / 480.f, r.top / 852.f, r.right / 480.f, r.bottom/852.f);
        offsetX = 206;
        offsetY = 455;
        scale = 0.42f;
        RectF r1 = new RectF(offsetX, offsetY-textLayer.getHeight()*scale, offsetX+textLayer.getWidth()*scale, offsetY);
        RectF norm1 = new RectF(r1.left / 480.f, r1.top / 852.f, r1.right / 480.f, r1.bottom/852.f);

        TextLayer.Keyframe frame = new TextLayer.Keyframe(startTime, endTime,norm1, norm1);
        frame.setRotation(270, 0,  new PointF(norm.left, norm.bottom));
        textLayer.setKeyframe(frame);
        // Adds the 0-to-90-degree overlay on top of the held 270-degree turn, and draw composes it
        // after this keyframe's transforms.
        rotateIn(startTime, endTime);
    }

    /**
     * Sets no keyframe. Any keyframe left by an earlier stage has a window that ends at or before
     * this stage starts, so draw renders nothing for these times.
     */
    @Override
    void applyStage8(float startTime, float endTime) {
        // Nothing
    }
}
