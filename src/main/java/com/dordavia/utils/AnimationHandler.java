/*
 * Builds lists of AnimationObject keyframes for a numbered animation type, each placed relative to
 * a given rectangle and spread over a total duration. Types 1 to 8 produce three keyframes at 0,
 * total / 2 and total, and each one sets some mix of alpha, rotation, position and interpolation.
 * Types 101 and 102 instead emit one keyframe per fixed time step, each with four points. Type 100
 * defers to AnimationPresets. scaleRect is the one helper, and it returns scaled copies of
 * rectangles about their centre.
 */
package com.dordavia.utils;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.vecore.models.AnimationObject;
import com.vecore.models.AnimationObject.AnimationInterpolation;

import java.util.ArrayList;
import java.util.List;

public class AnimationHandler {
    String tag = "AnimHanlder";

    public AnimationHandler() {

    }

    /**
     * 根据动画类型创建AnimationObjects
     *
     * @param type     动画类型
     * @param original 相对位置
     * @param total    总时间
     * @return 动画对象列表
     */
    public List<AnimationObject> createAnimationObjects(int type, final RectF original, float total) {
        // An unknown type falls through to the random branch at the end and still returns a
        // non-empty list.
        List<AnimationObject> list = new ArrayList<AnimationObject>();
        // ao is reused as a variable only; each keyframe is a fresh AnimationObject, so
        // configuring one never alters entries already in the list.
        AnimationObject ao = null;
        if (type == 1) {
            ao = new AnimationObject(0);
            RectF r = new RectF(original);
            // The start sits one rect height below original and slides up to original by the
            // midpoint.
            r.offset(0, r.height());
            ao.setAlpha(1.0f);
            ao.setRectPosition(r);
            list.add(ao);

            ao = new AnimationObject(total / 2);
            ao.setRectPosition(original);
            ao.setRotate(90);
            ao.setAnimationInterpolation(AnimationInterpolation.ACCELERATE);
            ao.setAlpha(0.5f);
            list.add(ao);

            ao = new AnimationObject(total);
            // The end rect is copied from the lowered start rect r, not from original, and is then
            // nudged by 0.5 and 0.2, so the element ends below and to the right of where it began.
            RectF r1 = new RectF(r);
            ao.setRotate(0);
            ao.setAnimationInterpolation(AnimationInterpolation.DECELERATE);
            r1.offset(0.5f, 0.2f);
            ao.setRectPosition(r1);
            ao.setAlpha(0.9f);
            list.add(ao);

        } else if (type == 2) {
            ao = new AnimationObject(0);
            // Shrunk to 1% about its centre, so original (0,0,1,1) becomes
            // (0.495,0.495,0.505,0.505). The last keyframe reuses a copy of it, so the element
            // grows to full size by the midpoint and shrinks back.
            RectF r = scaleRect(original, 0.01f);
            ao.setAlpha(0.2f);
            ao.setRectPosition(r);
            list.add(ao);

            ao = new AnimationObject(total / 2);
            ao.setRectPosition(new RectF(original));
            ao.setAlpha(0.9f);
            list.add(ao);

            ao = new AnimationObject(total);
            ao.setRectPosition(new RectF(r));
            ao.setAlpha(0.3f);
            list.add(ao);

        } else if (type == 3) {
            ao = new AnimationObject(0);
            RectF r = new RectF(original);
            ao.setAlpha(0.25f);
            // Shifted left by its own width, then shrunk to 1%. The last keyframe mirrors this on
            // the right at 10% and sets no alpha.
            r.offset(-r.width(), 0);
            ao.setRectPosition(scaleRect(r, 0.01f));
            list.add(ao);

            ao = new AnimationObject(total / 2);
            ao.setAlpha(0.5f);
            ao.setRectPosition(new RectF(original));
            list.add(ao);

            ao = new AnimationObject(total);
            RectF r1 = new RectF(original);
            r1.offset(r1.width(), 0);
            ao.setRectPosition(scaleRect(r1, 0.1f));
            list.add(ao);
        } else if (type == 4) {
            ao = new AnimationObject(0);
            ao.setRotate(0);
            ao.setRectPosition(new RectF(original));
            list.add(ao);

            // Only the first keyframe carries a rect. The later ones change rotation alone, from 0
            // to 180 and back to 0.
            ao = new AnimationObject(total / 2);
            ao.setRotate(180);
            list.add(ao);

            ao = new AnimationObject(total);
            ao.setRotate(0);
            list.add(ao);

        } else if (type == 5) {
            ao = new AnimationObject(0);
            ao.setRotate(0);
            RectF r = scaleRect(original, 0.1f);
            ao.setRectPosition(r);
            list.add(ao);

            ao = new AnimationObject(total / 2);
            ao.setAnimationInterpolation(AnimationInterpolation.ACCELERATE); // set
            // Animation
            // Interpolation
            // Type
            ao.setRotate((int) (360 * 1.5 * 2));
            list.add(ao);
            ao = new AnimationObject(total);
            ao.setRectPosition(new RectF(r));
            ao.setAnimationInterpolation(AnimationInterpolation.DECELERATE);// set
            // Animation
            // Interpolation
            // Type
            ao.setRotate(0);
            list.add(ao);

        } else if (type == 6) {
            // A pure fade from 0 to 1 and back to 0, with no position set on any keyframe.
            ao = new AnimationObject(0);
            ao.setAlpha(0);
            list.add(ao);

            ao = new AnimationObject(total / 2);
            ao.setAlpha(1.0f);
            list.add(ao);
            ao = new AnimationObject(total);
            ao.setAlpha(0);
            list.add(ao);

        } else if (type == 7) {
            // Here the no-argument constructor plus setAtTime(0) takes the place of
            // AnimationObject(0). All three keyframes hold 45 degrees, and the midpoint keyframe
            // sets no rect.
            ao = new AnimationObject();
            ao.setAtTime(0);
            ao.setRotate(45);
            RectF r1 = new RectF(original);
            r1.offset(r1.width(), 0);
            ao.setRectPosition(new RectF(r1));
            list.add(ao);

            ao = new AnimationObject(total / 2);
            ao.setRotate(45);
            list.add(ao);

            ao = new AnimationObject(total);
            ao.setRectPosition(new RectF(r1));
            ao.setRotate(45);
            list.add(ao);

        } else if (type == 8) {
            ao = new AnimationObject(0);
            RectF r1 = new RectF(original);
            // Starts one width to the right of original, reaches original at the midpoint, then
            // returns to a copy of the right-hand rect.
            r1.offset(r1.width(), 0);
            ao.setRectPosition(r1);
            list.add(ao);

            ao = new AnimationObject(total / 2);
            ao.setAnimationInterpolation(AnimationInterpolation.ACCELERATE); // set
            // Animation
            // Interpolation
            // Type
            ao.setRectPosition(original);
            list.add(ao);

            ao = new AnimationObject(total);
            ao.setRectPosition(new RectF(r1));
            ao.setAnimationInterpolation(AnimationInterpolation.DECELERATE);
            list.add(ao);

        } else if (type == 100) {// 动画预设
            // Replaces the list outright, so original and total are not used for this type.
            list = new AnimationPresets().create();
        } else if (type == 101) {
            float AtTime, X, Y, Alpha;
            // The cast truncates, so any leftover time shorter than one 0.06666667 step gets no
            // keyframe of its own.
            int Step_Num = (int) (total / 0.06666667f), Rotate;
            // With 30 steps, PicX is about 0.0167 and Alpha_Step is 1/15. A single step keeps
            // Alpha_Step at 1, so its one keyframe starts at alpha 0.
            float PicX = 0.5f / Step_Num, Alpha_Step = 1.0f / Math.max(1, Step_Num / 2);
            // Spreads five full turns over the steps; for example, 1800 / 30 = 60 degrees per
            // step. A total below 0.0667 gives no steps and so no keyframes.
            int Rotate_Step = 360 * 5 / Math.max(1, Step_Num);
            for (int step = 0; step < Step_Num; step++) {
                AtTime = step * 0.06666667f;
                ao = new AnimationObject(AtTime);
                X = step * PicX;
                Y = 0;
                PointF point0 = new PointF(X, Y);
                // Alpha rises over the first half of the steps and then steps down from 1 over
                // the second half.
                if (step > Step_Num / 2) {
                    // With 30 steps the half is 15, so step 15 gives alpha 1.0, step 16 gives 1 -
                    // 1/15, and step 29 gives 1/15. With an odd count such as 31, the last step
                    // reaches exactly 0.
                    Alpha = (1.0f - Alpha_Step * (step - Step_Num / 2));
                } else {
                    Alpha = (Alpha_Step * step);
                }
                ao.setAlpha(Alpha);
                Rotate = Rotate_Step * step;
                ao.setRotate(Rotate);
                // point0 moves right by PicX each step along y 0, and point2 moves with it at y
                // 0.5. point3 drops as X grows, while point1 stays fixed.
                PointF point1 = new PointF(1.0f, 0.0f);
                PointF point2 = new PointF(X, 0.5f);
                PointF point3 = new PointF(0.8f, 1.0f - X);
                ao.setShowPointFs(point0, point1, point2, point3);
                list.add(ao);
            }
        } else if (type == 102) {
            // Uses the same step timing, alpha ramp and rotation as type 101. Only the four points
            // differ: point0 runs along y 0.5 and points 1 and 3 stay fixed.
            float AtTime, X, Y, Alpha;
            int Step_Num = (int) (total / 0.06666667f), Rotate;
            float PicX = 0.5f / Step_Num, Alpha_Step = 1.0f / Math.max(1, Step_Num / 2);
            int Rotate_Step = 360 * 5 / Math.max(1, Step_Num);
            for (int step = 0; step < Step_Num; step++) {
                AtTime = step * 0.06666667f;
                ao = new AnimationObject(AtTime);
                X = step * PicX;
                Y = 0.5f;
                PointF point0 = new PointF(X, Y);
                if (step > Step_Num / 2) {
                    Alpha = (1.0f - Alpha_Step * (step - Step_Num / 2));
                } else {
                    Alpha = (Alpha_Step * step);
                }
                ao.setAlpha(Alpha);
                Rotate = Rotate_Step * step;
                ao.setRotate(Rotate);
                PointF point1 = new PointF(1.0f, 0.6f);
                PointF point2 = new PointF(X, 0.98f);
                PointF point3 = new PointF(0.9f, 0.85f);
                ao.setShowPointFs(point0, point1, point2, point3);
                list.add(ao);
            }
        } else {
            // Fallback with sum keyframes at i * total / (sum + 1), which gives times 0 and total
            // / 3. Alpha is 0.1 and 0.4, and rotation is 30 and 146, because 350 / 3 truncates to
            // 116. No keyframe lands at total.
            int i, sum = 2;
            RectF r;
            for (i = 0; i < sum; i++) {
                ao = new AnimationObject(i * total / (sum + 1));
                ao.setAlpha(0.1f + 0.3f * i);
                ao.setRotate(30 + (360 - 10) * i / (sum + 1));
                float x = (float) Math.random();
                float y = (float) Math.random();
                float width = 0.2f;
                float height = 0.2f;
                // A 0.2 square at a random origin in [0, 1), so it can reach up to 1.2 on either
                // axis, and results differ on every call.
                r = new RectF(x, y, x + width, y + height);
                ao.setRectPosition(r);
                list.add(ao);
            }
        }
        return list;
    }

    /**
     * Returns a new rect scaled about the centre of r and leaves r unchanged, so callers can
     * offset or store the result freely. A negative scale skips scaling and returns a plain copy,
     * while scale 0 collapses the rect to its centre point.
     */
    private RectF scaleRect(RectF r, float scale) {
        if (scale >= 0) {
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale, r.centerX(), r.centerY());
            RectF dst = new RectF();
            matrix.mapRect(dst, r);
            return dst;
        }
        return new RectF(r);
    }

}
