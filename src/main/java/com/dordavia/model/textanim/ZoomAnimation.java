/*
 * Scripts a text layer that stays hidden until frame 210, then grows out of a 2 by 2 design-pixel
 * box into a 0.87-scale rect anchored at (73, 471). After a hold it moves up and shrinks to a
 * 0.61-scale rect whose top sits at 327. Like the other animations, it normalizes rects against
 * 480 by 852 and replaces the layer's keyframe in each stage. It adds rotateIn over the last hold
 * and rotateOut after it, so this text stays visible after frame 385.
 */
package com.dordavia.model.textanim;

import android.graphics.RectF;

public class ZoomAnimation extends TextAnimation {
    public ZoomAnimation(TextLayer layer) {
        super(layer);
    }

    @Override
    void applyStage1(float startTime, float endTime) {
        // 画面1基本无动画
        textLayer.setKeyframe(null);
    }

    @Override
    void applyStage1_5(float startTime, float endTime) {
        // Null keyframes keep the layer blank through stages 1, 1.5 and 2.
        textLayer.setKeyframe(null);
    }

    @Override
    void applyStage2(float startTime, float endTime) {
        textLayer.setKeyframe(null);
    }

    @Override
    void applyStage3(float startTime, float endTime) {
        // y 471
        int startX = 73;
        int startY = 471;
        float scale = 0.87f;
        RectF r1 = new RectF(startX, startY-textLayer.getHeight()*scale, startX+textLayer.getWidth()*scale, startY);
        RectF norm1 = new RectF(r1.left / 480.f, r1.top / 852.f, r1.right / 480.f, r1.bottom/852.f);
        // A 2 by 2 box shares the large rect's bottom-left corner, so the text grows out of that
        // corner. On a 480-wide canvas, a 200-wide layer's box goes from 2 to 174 pixels wide,
        // about 88 halfway through.
        RectF r2 = new RectF(startX, startY-2, startX+2, startY);
        RectF norm2 = normalize(r2, 480.f, 852.f);
        // Runs from the small box to the full rect, so the rect grows.
        TextLayer.Keyframe keyFrame = new TextLayer.Keyframe(startTime, endTime,norm2, norm1);
        textLayer.setKeyframe(keyFrame);
    }

    @Override
    void applyStage4(float startTime, float endTime) {
        int startX = 73;
        int startY = 471;
        float scale = 0.87f;
        RectF r1 = new RectF(startX, startY-textLayer.getHeight()*scale, startX+textLayer.getWidth()*scale, startY);
        RectF norm1 = new RectF(r1.left / 480.f, r1.top / 852.f, r1.right / 480.f, r1.bottom/852.f);
        // Equal rects hold the rect that stage 3 ends on.
        RectF norm2 = new RectF(norm1);
        TextLayer.Keyframe keyFrame = new TextLayer.Keyframe(startTime, endTime,norm1, norm2);
        textLayer.setKeyframe(keyFrame);
    }

    @Override
    void applyStage5(float startTime, float endTime) {
        int startX = 73;
        int startY = 471;
        float scale = 0.87f;
        RectF r1 = new RectF(startX, startY-textLayer.getHeight()*scale, startX+textLayer.getWidth()*scale, startY);
        RectF norm1 = new RectF(r1.left / 480.f, r1.top / 852.f, r1.right / 480.f, r1.bottom/852.f);

        startY = 327;
        scale = 0.61f;
        // Here startY is the top edge rather than the bottom, so the rect hangs down from 327
        // while keeping its left edge at 73.
        RectF r3 = new RectF(r1.left, startY, r1.left+textLayer.getWidth()*scale, startY+textLayer.getHeight()*scale);
        RectF norm3 = new RectF(r3.left / 480.f, r3.top / 852.f, r3.right / 480.f, r3.bottom/852.f);

        TextLayer.Keyframe keyFrame = new TextLayer.Keyframe(startTime, endTime, norm1, norm3);
        textLayer.setKeyframe(keyFrame);
    }

    @Override
    void applyStage6(float startTime, float endTime) {
        int startX = 73;
        int startY = 471;
        float scale = 0.87f;
        RectF r1 = new RectF(startX, startY-textLayer.getHeight()*scale, startX+textLayer.getWidth()*scale, startY);

        startY = 327;
        scale = 0.61f;
        RectF r3 = new RectF(r1.left, startY, r1.left+textLayer.getWidth()*scale, startY+textLayer.getHeight()*scale);
        RectF norm3 = new RectF(r3.left / 480.f, r3.top / 852.f, r3.right / 480.f, r3.bottom/852.f);

        // Holds r3, the rect that stage 5 ends on.
        TextLayer.Keyframe keyFrame = new TextLayer.Keyframe(startTime, endTime, norm3, norm3);
        textLayer.setKeyframe(keyFrame);
    }

    @Override
    void applyStage7(float startTime, float endTime) {
        int startX = 73;
        int startY = 471;

        float scale = 0.87f;
        RectF r1 = new RectF(startX, startY-textLayer.getHeight()*scale, startX+textLayer.getWidth()*scale, startY);
        startY = 327;
        scale = 0.61f;
        RectF r3 = new RectF(r1.left, startY, r1.left+textLayer.getWidth()*scale, startY+textLayer.getHeight()*scale);
        RectF norm3 = new RectF(r3.left / 480.f, r3.top / 852.f, r3.right / 480.f, r3.bottom/852.f);

        TextLayer.Keyframe keyframe = new TextLayer.Keyframe(startTime, endTime, norm3, norm3);
        textLayer.setKeyframe(keyframe);

        // The overlay turns the text from 0 to 90 degrees over this window.
        rotateIn(startTime, endTime);
    }

    @Override
    void applyStage8(float startTime, float endTime) {
        int startX = 73;
        int startY = 471;

        float scale = 0.87f;
        RectF r1 = new RectF(startX, startY-textLayer.getHeight()*scale, startX+textLayer.getWidth()*scale, startY);
        startY = 327;
        scale = 0.61f;
        RectF r3 = new RectF(r1.left, startY, r1.left+textLayer.getWidth()*scale, startY+textLayer.getHeight()*scale);
        RectF norm3 = new RectF(r3.left / 480.f, r3.top / 852.f, r3.right / 480.f, r3.bottom/852.f);

        // Keeps r3 on screen from frame 385 to frame 1000, about 12.833 to 33.333 s.
        TextLayer.Keyframe keyframe = new TextLayer.Keyframe(startTime, endTime, norm3, norm3);
        textLayer.setKeyframe(keyframe);

        // rotateOut holds the overlay at 90 degrees for the same window, so the text stays turned.
        rotateOut(startTime, endTime);
    }

}
