/*
 * Scripts a text layer that appears by turning upright while growing from nothing about its
 * bottom-left corner. It then rises and shrinks in two steps, each followed by a hold, and ends
 * with the shared overlay rotation. Each stage builds a rect anchored at design point (73, 454) or
 * higher, normalizes it against 480 by 852, and replaces the layer's keyframe for TextLayer.draw
 * to interpolate. Later rects reuse the first rect's left edge, so the text moves straight up.
 */
package com.dordavia.model.textanim;

import android.graphics.PointF;
import android.graphics.RectF;

public class SlideAnimation extends TextAnimation {
    public SlideAnimation(TextLayer layer) {
        super(layer);
    }

    @Override
    void applyStage1(float startTime, float endTime) {
        // With a null keyframe draw returns at once, so nothing shows before frame 127.
        textLayer.setKeyframe(null);
    }

    @Override
    void applyStage1_5(float startTime, float endTime) {
        int offsetX = 73;
        int offsetY = 454;
        float scale = 0.9f;

        RectF r = new RectF(offsetX, offsetY-textLayer.getHeight()*scale, offsetX+textLayer.getWidth()*scale, offsetY);
        RectF norm = new RectF(r.left / 480.f, r.top / 852.f, r.right / 480.f, r.bottom/852.f);
        RectF norm1 = new RectF(norm);
        // Rotation runs from 90 down to 0 while scale runs from 0 up to 1, both about the
        // bottom-left corner. At ratio 0.5 the text is turned 45 degrees at half size.
        TextLayer.Keyframe current = new TextLayer.Keyframe(startTime, endTime, norm, norm1).setRotation(90, -90, new PointF(norm.left, norm.bottom));
        current.setScale(0, 0, 1, 1);
        textLayer.setKeyframe(current);
    }

    @Override
    void applyStage2(float startTime, float endTime) {
        int offsetX = 73;
        int offsetY = 454;
        float scale = 0.9f;

        RectF r = new RectF(offsetX, offsetY-textLayer.getHeight()*scale, offsetX+textLayer.getWidth()*scale, offsetY);
        RectF norm = new RectF(r.left / 480.f, r.top / 852.f, r.right / 480.f, r.bottom/852.f);
        RectF norm1 = new RectF(norm);
        // Zero start and zero delta leave rotation off, and scale keeps its default of 1, so the
        // text rests where stage 1.5 ended.
        TextLayer.Keyframe current = new TextLayer.Keyframe(startTime, endTime, norm, norm1).setRotation(0, 0, new PointF(norm.left, norm.bottom));
        textLayer.setKeyframe(current);
    }

    @Override
    void applyStage3(float startTime, float endTime) {
        int offsetX = 73;
        int offsetY = 454;
        float scale = 0.9f;

        RectF r = new RectF(offsetX, offsetY-textLayer.getHeight()*scale, offsetX+textLayer.getWidth()*scale, offsetY);
        RectF norm = new RectF(r.left / 480.f, r.top / 852.f, r.right / 480.f, r.bottom/852.f);

        offsetX = 73;
        offsetY = 374;
        scale = 0.58f;
        // The left edge stays at r.left (73) while the bottom rises from 454 to 374 and the size
        // drops from 0.9 to 0.58. For a 200-wide layer the width goes from 180 to 116 design
        // pixels.
        RectF r1 = new RectF(r.left, offsetY-textLayer.getHeight()*scale, r.left+textLayer.getWidth()*scale, offsetY);
        RectF norm1 = new RectF(r1.left / 480.f, r1.top / 852.f, r1.right / 480.f, r1.bottom/852.f);
        // No rotation or scale is set, so draw only interpolates the rect.
        TextLayer.Keyframe current = new TextLayer.Keyframe(startTime, endTime, norm, norm1);
        textLayer.setKeyframe(current);
    }

    @Override
    void applyStage4(float startTime, float endTime) {
        int offsetX = 73;
        int offsetY = 454;
        float scale = 0.9f;

        RectF r = new RectF(offsetX, offsetY-textLayer.getHeight()*scale, offsetX+textLayer.getWidth()*scale, offsetY);
        offsetX = 73;
        offsetY = 374;
        scale = 0.58f;
        RectF r1 = new RectF(r.left, offsetY-textLayer.getHeight()*scale, r.left+textLayer.getWidth()*scale, offsetY);
        RectF norm1 = new RectF(r1.left / 480.f, r1.top / 852.f, r1.right / 480.f, r1.bottom/852.f);
        RectF norm2 = new RectF(norm1);
        // Equal rects hold the stage 3 end position.
        TextLayer.Keyframe current = new TextLayer.Keyframe(startTime, endTime, norm1, norm2);
        textLayer.setKeyframe(current);
    }

    @Override
    void applyStage5(float startTime, float endTime) {
        int offsetX = 73;
        int offsetY = 454;
        float scale = 0.9f;

        RectF r = new RectF(offsetX, offsetY-textLayer.getHeight()*scale, offsetX+textLayer.getWidth()*scale, offsetY);
        offsetX = 73;
        offsetY = 374;
        scale = 0.58f;
        RectF r1 = new RectF(r.left, offsetY-textLayer.getHeight()*scale, r.left+textLayer.getWidth()*scale, offsetY);
        RectF norm1 = new RectF(r1.left / 480.f, r1.top / 852.f, r1.right / 480.f, r1.bottom/852.f);
        RectF norm2 = new RectF(norm1);
        offsetX = 73;
        offsetY = 317;
        scale = 0.32f;
        // The second step ends with its bottom at 317, at scale 0.32, on the same left edge. The
        // keyframe runs from the stage 4 rect to this one.
        RectF r2 = new RectF(r.left, offsetY-textLayer.getHeight()*scale, r.left+textLayer.getWidth()*scale, offsetY);
        RectF norm3 = new RectF(r2.left / 480.f, r2.top / 852.f, r2.right / 480.f, r2.bottom/852.f);
        TextLayer.Keyframe current = new TextLayer.Keyframe(startTime, endTime,norm2, norm3);
        textLayer.setKeyframe(current);
    }

    @Override
    void applyStage6(float startTime, float endTime) {
        int offsetX = 73;
        int offsetY = 454;
        float scale = 0.9f;

        RectF r = new RectF(offsetX, offsetY-textLayer.getHeight()*scale, offsetX+textLayer.getWidth()*scale, offsetY);
        offsetX = 73;
        offsetY = 317;
        scale = 0.32f;
        RectF r2 = new RectF(r.left, offsetY-textLayer.getHeight()*scale, r.left+textLayer.getWidth()*scale, offsetY);
        RectF norm3 = new RectF(r2.left / 480.f, r2.top / 852.f, r2.right / 480.f, r2.bottom/852.f);
        RectF norm4 = new RectF(norm3);
        // Holds the rect that stage 5 ends on.
        TextLayer.Keyframe current = new TextLayer.Keyframe(startTime, endTime,norm3, norm4);
        textLayer.setKeyframe(current);
    }

    @Override
    void applyStage7(float startTime, float endTime) {
        int offsetX = 73;
        int offsetY = 454;
        float scale = 0.9f;

        RectF r = new RectF(offsetX, offsetY-textLayer.getHeight()*scale, offsetX+textLayer.getWidth()*scale, offsetY);
        offsetX = 73;
        offsetY = 317;
        scale = 0.32f;
        RectF r2 = new RectF(r.left, offsetY-textLayer.getHeight()*scale, r.left+textLayer.getWidth()*scale, offsetY);
        RectF norm3 = new RectF(r2.left / 480.f, r2.top / 852.f, r2.right / 480.f, r2.bottom/852.f);
        RectF norm4 = new RectF(norm3);
        TextLayer.Keyframe current = new TextLayer.Keyframe(startTime, endTime, norm3, norm4);
        textLayer.setKeyframe(current);
        // Overlays the base class's 0-to-90-degree rotation on the held rect.
        rotateIn(startTime, endTime);
    }

    /**
     * Every earlier keyframe window ends by this stage's start, so nothing is drawn here.
     */
    @Override
    void applyStage8(float startTime, float endTime) {
        // Nothing
    }


}
