/*
 * Each call builds a new list of four keyframes at 0, 0.5, 1.5 and 2 s. Alpha goes 0 to 1 with a 0
 * to 360 turn by 0.5 s, using decelerate. It stays at 1 until 1.5 s and is 0 again at 2 s, using
 * accelerate.
 */
package com.dordavia.utils;

import com.vecore.models.AnimationObject;
import com.vecore.models.AnimationObject.AnimationInterpolation;

import java.util.ArrayList;
import java.util.List;

/**
 * The preset keyframes: fades in while turning once, holds, then fades out, over two seconds.
 */
public class AnimationPresets {

    public List<AnimationObject> create() {
        List<AnimationObject> list = new ArrayList<>();
        AnimationObject ao = new AnimationObject(0);
        ao.setAlpha(0);
        ao.setRotate(0);
        list.add(ao);

        ao = new AnimationObject(0.5f);
        ao.setAlpha(1);
        ao.setRotate(360);
        ao.setAnimationInterpolation(AnimationInterpolation.DECELERATE);
        list.add(ao);

        // No rotation is set on this keyframe or the last one.
        ao = new AnimationObject(1.5f);
        ao.setAlpha(1);
        list.add(ao);

        ao = new AnimationObject(2);
        ao.setAlpha(0);
        ao.setAnimationInterpolation(AnimationInterpolation.ACCELERATE);
        list.add(ao);
        return list;
    }
}
