/*
 * Rebuilds a Scene's media list so that each clip gets a timeline slot and keyframed motion, with
 * the effect picked by the clip's index and media type. applyTransition first sets the shared
 * static scaleX, scaleY and baseRect from the aspect ratio. It then walks the clips in order with
 * a running time cursor and overlaps slots by stepping the cursor back before most placements.
 * Each add and build helper reads those statics: it scales normalized rects with them and turns
 * each rect into a pixel crop through transformRect and MiscUtils.fixClipRect, so the helpers
 * depend on applyTransition having set the statics first. The finished list, which can hold extra
 * clones, is added back to the scene in build order.
 */
package com.dordavia.effect;

import android.graphics.Rect;
import android.graphics.RectF;

import com.vecore.models.AnimationGroup;
import com.vecore.models.AnimationObject;
import com.vecore.models.MediaObject;
import com.vecore.models.MediaType;
import com.vecore.models.PermutationMode;
import com.vecore.models.Scene;
import com.vecore.models.VisualFilterConfig;
import com.vecore.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;

import static com.vecore.models.AnimationObject.AnimationInterpolation.ACCELERATE;
import static com.vecore.models.AnimationObject.AnimationInterpolation.ACCELERATE_DECELERATE;
import static com.vecore.models.AnimationObject.AnimationInterpolation.DECELERATE;

/**
 * Has only static members. Its state is three static fields that applyTransition writes and every
 * animation helper reads, so the values from the latest applyTransition call apply to all later
 * helper calls.
 */
class SceneTransitions {
    /**
     * Reference rect from RectUtils.createBaseRect for the current aspect ratio. transformRect
     * maps every show rect through it, so it is null until applyTransition has run once.
     */
    private static RectF baseRect;
    /**
     * Horizontal and vertical factors that every helper passes to RectUtils.scale with its
     * normalized rects. Both stay 1.0 unless applyTransition matches one of its two exact ratio
     * literals.
     */
    private static float scaleX = 1.0f;
    private static float scaleY = 1.0f;

    /**
     * Gives each clip a timeline range and an animation, in order. The first clip starts at 0, and
     * most later ones step the cursor back by 0.5, 0.25 or 1 before taking a slot. Take five clips
     * whose ranges read back as set, with a first clip reporting 5: clip 0 is [0,5], clip 1 is
     * [4.5,9.5], clip 2 and a clone of clip 1 are [9.25,14.25], clip 3 is [14,19] with a clone of
     * clip 0 on [14,18], and clip 4, the last, is [19,24].
     */
    public static void applyTransition(Scene scene, float aspectRatio) {
        scene.setPermutationMode(PermutationMode.COMBINATION_MODE);
        // The test is exact float equality, so only these two literals change the factors. Any
        // other ratio, even one that differs in the last digit, takes the final branch. That
        // branch must reset both factors because they are static and would otherwise keep the
        // previous call's values.
        if (aspectRatio == 1.7777778f) {
            scaleX = 0.56666666f;
            scaleY = 1.0f;
        } else if (aspectRatio == 0.56666666f) {
            scaleX = 1.0f;
            scaleY = 0.56666666f;
        } else {
            scaleX = 1.0f;
            scaleY = 1.0f;
        }

        // Set before the loop because transformRect reads it for the crop of every keyframe that
        // the helpers build.
        baseRect = RectUtils.createBaseRect(aspectRatio);
        //每次设置前都清理一次数据
        List<MediaObject> list = new ArrayList<>();
        // Copies the clips first because the list returned by getAllMedia is cleared on the next
        // line. The loop reads only this copy, and every placed clip is either one of its entries
        // or a clone of one.
        list.addAll(scene.getAllMedia());
        int count = list.size();
        scene.getAllMedia().clear();



        // Start of the next slot. Each iteration ends by adding objectDuration to it, and most
        // cases first move it back so that the new clip overlaps the previous one.
        float currentTimeF = 0F;
        // Slot length that most cases use. The bounce and collage paths use fixed lengths of 5,
        // 10, 15 and 20 instead.
        int duration = 5;
        // Toggled after a video first clip, after a video clip at remainder 4, and after each
        // non-collage default clip. Its current value is passed to the swing, drop and flip
        // helpers.
        boolean needFlip = true;
        // 为每个片段添加动画
        List<MediaObject> setList = new ArrayList<>();
        // The index is also advanced inside cases 6 and 8 and in the collage path, which place
        // later clips early. A clip placed that way skips its own iteration, including the
        // last-clip test.
        for (int i = 0; i < count; i++) {
            MediaObject object = list.get(i);

            float objectDuration = 0;
            if (i == 0) {
			/*
			 * 设置开始片段转场动画，片段时长
			 */
                object.setTimelineRange(currentTimeF, currentTimeF + duration);// timeline范围内播放
                // The first clip's span comes from getLineDuration, not from reading back the
                // range just set, and that value is what the cursor advances by.
                objectDuration = object.getLineDuration();
                // A video first clip gets the swing keyframes and an image gets the two zoom
                // groups.
                if (object.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                    addSwingAnimations(object, objectDuration, needFlip);
                    needFlip = !needFlip;
                } else
                    addZoomAnimations(object, objectDuration);
                setList.add(object);
            } else {
                // The closing cover effect applies only from the third clip on. With exactly two
                // clips, the second one falls through to case 1 instead. A last clip already
                // placed by an earlier lookahead in case 6 or 8 never reaches this test.
                if (i == count - 1 && i > 1) {// 最后一个片段
                    // The last clip takes no overlap and starts exactly where the cursor stands.
                    currentTimeF -= 0;
                    object.setTimelineRange(currentTimeF, currentTimeF + duration);
                    objectDuration = object.getTimelineTo() - object.getTimelineFrom();
			/*
			 * 设置结束片段转场动画，片段时长
			 */
                    addCoverAnimations(object, objectDuration);
                    setList.add(object);
                } else {
                    // Effects repeat every 14 clips by index. Remainders 11 to 13, and 0 from
                    // index 14 on, have no case and take the default branch, as does remainder 10
                    // when its collage test fails.
                    switch (i % 14) {
                        case 1:
                            // Overlaps the previous slot by 0.5. After a first clip of length 5,
                            // this slot is [4.5, 9.5].
                            currentTimeF -= 0.5f;
                            object.setTimelineRange(currentTimeF, currentTimeF + duration);
                            objectDuration = object.getTimelineTo() - object.getTimelineFrom();
                            addSwipeAnimations(object, objectDuration);
                            setList.add(object);
                            break;
                        case 2:
                            currentTimeF -= 0.25f;
                            // Clones the previous clip after it has already been given a range and
                            // animation, so its groups are cleared first. The clone gets the
                            // darkness keyframes over the same slot as this clip and is added
                            // ahead of it.
                            MediaObject clone = list.get(i - 1).clone();
                            clone.clearAnimationGroup();
                            clone.setTimelineRange(currentTimeF, currentTimeF + duration);
                            clone.setAnimationList(buildDarknessFrames(clone, clone.getTimelineTo() - clone.getTimelineFrom()));
                            setList.add(clone);
                            // This clip shares the clone's range exactly, so the cursor moves only
                            // once, by this clip's span.
                            object.setTimelineRange(currentTimeF, currentTimeF + duration);
                            objectDuration = object.getTimelineTo() - object.getTimelineFrom();
                            addSlideAnimations(object, objectDuration);
                            setList.add(object);
                            break;
                        case 3:
                            currentTimeF -= 0.25f;
                                // Reuses the clip three positions back, which is index 0 when i is
                                // 3. Remainder 3 means i is at least 3, so the index is never
                                // negative. The clone's slot is 4 long, one shorter than this
                                // clip's, which puts its wipe keyframes at 0, 1.2 and 4.
                                MediaObject clone3 = list.get(i - 3).clone();
                                clone3.clearAnimationGroup();
                                clone3.setTimelineRange(currentTimeF, currentTimeF + 4);
                                clone3.setAnimationList(buildWipeFrames(clone3, clone3.getTimelineTo() - clone3.getTimelineFrom()));
                                setList.add(clone3);

                            object.setTimelineRange(currentTimeF, currentTimeF + duration);
                            objectDuration = object.getTimelineTo() - object.getTimelineFrom();
                                object.setTimelineRange(currentTimeF, currentTimeF + duration);
                                addZoomAnimations(object, objectDuration);
                                setList.add(object);
                            break;
                        case 4:
                            // Both branches overlap by 0.5. A video clip gets drop and toggles
                            // needFlip, and an image gets flash.
                            if (object.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                                currentTimeF -= 0.5f;
                                object.setTimelineRange(currentTimeF, currentTimeF + duration);
                                objectDuration = object.getTimelineTo() - object.getTimelineFrom();
                                addDropAnimations(object, objectDuration, needFlip);
                                needFlip = !needFlip;
                            } else {
                                currentTimeF -= 0.5f;
                                object.setTimelineRange(currentTimeF, currentTimeF + duration);
                                objectDuration = object.getTimelineTo() - object.getTimelineFrom();
                                addFlashAnimations(object, objectDuration, i == 1 ? new VisualFilterConfig(1) : null);
                            }
                           setList.add(object);
                          break;
                        case 5:
                            // No overlap: the reveal starts exactly where the previous slot ended.
                            currentTimeF -= 0.f;
                            object.setTimelineRange(currentTimeF, currentTimeF + duration);
                            objectDuration = object.getTimelineTo() - object.getTimelineFrom();
                            addRevealAnimations(object, objectDuration);
                            setList.add(object);
                            break;
                        case 6:
                            if (i <= count - 2) {
                                // Steps back 1 and places the following clip first, on a 10-long
                                // range. Its bounce keyframes are shifted by 5 so that they end at
                                // 10. This clip then gets a plain 5-long bounce from the same
                                // start. The cursor moves by next's 10, so the pair covers a
                                // single 10-long stretch.
                                currentTimeF -= 1.f;
                                MediaObject next = list.get(i + 1);
                                next.setTimelineRange(currentTimeF, currentTimeF + 10.f);
                                addBounceAnimations(next, 5.f, 5.f, 1);
                                setList.add(next);

                                // Added after next, so in the scene the following clip comes
                                // before this one.
                                object.setTimelineRange(currentTimeF, currentTimeF + 5.f);
                                addBounceAnimations(object, object.getTimelineTo() - object.getTimelineFrom(), 0, 0);
                                setList.add(object);
                                objectDuration = next.getTimelineTo() - next.getTimelineFrom();
                                // This skips the clip that was already placed as next.
                                i++;
                            } else {
                                object.setTimelineRange(currentTimeF, currentTimeF + 5.f);
                                objectDuration = object.getTimelineTo() - object.getTimelineFrom();
                                addBounceAnimations(object, objectDuration, 0, 0);
                                setList.add(object);
                            }
                            break;
                        case 7:
                            // Remainders 7 and 9 add the clip as it is. No range or animation is
                            // set and objectDuration stays 0, so the cursor does not move and the
                            // next clip steps back from the same point.
                            setList.add(object);
                            break;
                        case 8:
                            // Steps back 0.25, then the type of the next clip decides whether the
                            // pair shares one slot or runs one after the other.
                            currentTimeF -= 0.25f;
                            if (i <= count - 2) {
                                MediaObject next = list.get(i + 1);
                                // If next is an image, both clips share [t, t+5]. Next gets push
                                // and is added first, this clip gets rise and is added after the
                                // branch, and the cursor moves once by 5.
                                if (next.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                                    next.setTimelineRange(currentTimeF, currentTimeF + duration);
                                    addPushAnimations(next, next.getTimelineTo() - next.getTimelineFrom());
                                    setList.add(next);
                                    i++;
                                    object.setTimelineRange(currentTimeF, currentTimeF + duration);
                                    objectDuration = object.getTimelineTo() - object.getTimelineFrom();
                                    addRiseAnimations(object, objectDuration);
                                } else {
                                    // If next is a video, this clip drops over [t, t+5] and is
                                    // added at once. The cursor jumps to that slot's end less 0.5,
                                    // and next, now held in object, drops over its own slot. With
                                    // t = 20 the slots are [20,25] and [24.5,29.5], and the cursor
                                    // ends at 29.5.
                                    object.setTimelineRange(currentTimeF, currentTimeF + duration);
                                    float shortDuration = object.getTimelineTo() - object.getTimelineFrom();
                                    addDropAnimations(object, shortDuration, false);
                                    setList.add(object);
                                    currentTimeF += shortDuration;
                                    currentTimeF -= 0.5f;
                                    object = list.get(i + 1);//video
                                    object.setTimelineRange(currentTimeF, currentTimeF + duration);
                                    // This duration is measured from next's start, and
                                    // next is the same object as list.get(i+1), so it equals
                                    // that clip's own length.
                                    objectDuration = object.getTimelineTo() - next.getTimelineFrom();
                                    addDropAnimations(object, objectDuration, false);//video
                                    i++;

                                }
                            } else {
                                object.setTimelineRange(currentTimeF, currentTimeF + duration);
                                objectDuration = object.getTimelineTo() - object.getTimelineFrom();
                                addRiseAnimations(object, objectDuration);
                            }
                            // Adds whichever clip object refers to now: this clip when next is an
                            // image, or the reassigned next clip when next is a video.
                            setList.add(object);
                            break;
                        case 9:
                            setList.add(object);
                            break;
                        case 10:
                        // The case 10 label shares this block with every unmatched remainder, so
                        // the remainder is tested again inside.
                        default: {
                            boolean useCollageAnim = false;
                            // The collage needs this clip and the three after it to be images.
                            // Requiring i < count - 4 keeps the last clip outside the group, so it
                            // still gets its own iteration.
                            if (i % 14 == 10 && i < count - 4) {
                                if ((object.getMediaType() == MediaType.MEDIA_IMAGE_TYPE)
                                        && list.get(i + 1).getMediaType() == MediaType.MEDIA_IMAGE_TYPE
                                        && list.get(i + 2).getMediaType() == MediaType.MEDIA_IMAGE_TYPE
                                        && list.get(i + 3).getMediaType() == MediaType.MEDIA_IMAGE_TYPE)
                                    useCollageAnim = true;
                            }
                            // All four clips start at the same cursor with no step back, and their
                            // ends are 5 apart: i+3 runs 20, i+2 runs 15, i+1 runs 10 and this
                            // clip runs 5. At t = 40 they end at 60, 55, 50 and 45. Each helper
                            // receives 5 and spreads its keyframes over that many multiples of it.
                            if (useCollageAnim) {
                                // 缩放
                                MediaObject imageObj1 = list.get(i + 3);
                                imageObj1.setTimelineRange(currentTimeF, currentTimeF + 20f);
                                addCollageAnimations(imageObj1, 5f);
                                MediaObject imageObj2 = list.get(i + 2);
                                imageObj2.setTimelineRange(currentTimeF, currentTimeF + 15f);
                                addSpinAnimations(imageObj2, 5f);
                                MediaObject imageObj3 = list.get(i + 1);
                                imageObj3.setTimelineRange(currentTimeF, currentTimeF + 10f);
                                addPulseAnimations(imageObj3, 5f);
                                object.setTimelineRange(currentTimeF, currentTimeF + 5f);
                                addFrameAnimations(object, 5f);

                                // Added longest first, so the scene list holds i+3, i+2, i+1 and
                                // then i.
                                setList.add(imageObj1);
                                setList.add(imageObj2);
                                setList.add(imageObj3);
                                setList.add(object);

                                // Skips the three clips already placed, and the cursor advances by
                                // the longest range, 20.
                                i += 3;
                                objectDuration = 20f;
                            } else {
                                // 翻转
                                currentTimeF -= 0.5f;
                                // Outside the collage, the clip overlaps by 0.5 and gets drop if
                                // it is a video or flip if it is an image, and needFlip toggles
                                // afterwards.
                                object.setTimelineRange(currentTimeF, currentTimeF + duration);
                                objectDuration = object.getTimelineTo() - object.getTimelineFrom();
                                if (object.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                                    addDropAnimations(object, objectDuration, needFlip);//video
                                } else
                                    addFlipAnimations(object, objectDuration, needFlip);
                                setList.add(object);
                                needFlip = !needFlip;
                            }
                        }
                        break;
                    }
                }
            }
            // Every path ends here, so a case that places two clips must leave in objectDuration
            // the span the cursor should skip. Cases that set nothing leave it at 0.
            currentTimeF += objectDuration;
        }
        list.clear();
        // Adds clips in build order, so clones and lookahead clips sit where their case put them
        // rather than in input order.
        for (int i = 0; i < setList.size(); i++) {
            scene.addMedia(setList.get(i));
        }
    }

    /**
     * Maps a normalized show rect through the static baseRect. Every helper passes the result to
     * MiscUtils.fixClipRect with the media's width and height to get each keyframe's crop.
     */
    static RectF transformRect(RectF curRectF) {
        return RectUtils.mapToRect(baseRect, curRectF);
    }

    /*
     * 动画函数
     */
    private static void addZoomAnimations(MediaObject imageObj, float duration) {
        // Adds two animation groups to the clip. In each, a rect starts shifted right, settles at
        // 0.2, zooms at 0.3 and 0.8, and then moves left at the end. The keyframes sit at 0, 0.2,
        // 0.3, 0.8 and 1 of the span, which is 0, 1, 1.5, 4 and 5 for span 5. The first group is
        // given the range 0 to duration; the second uses the constructor that takes only frames.
        List<AnimationObject> frames = new ArrayList<>();
        float beginTime = 0;

        AnimationObject frame7 = new AnimationObject(beginTime);
        RectF curRectF = new RectF(0.4618182f, 0.19636364f, 0.67636365f, 0.4618182f);
        RectF base = RectUtils.scale(curRectF, scaleX, scaleY);
        RectF showRect = new RectF(base);
        // Only the first keyframe is shifted, by 0.8 to the right. The 0.2 frame uses the
        // unshifted base, so the rect travels left by 0.8 over the first fifth of the span.
        showRect.offset(0.8f, 0.0f);
        frame7.setRectPosition(showRect);
        Rect clipRect = new Rect();
        // fixClipRect writes into the Rect passed last. A new Rect is created for each frame, so
        // no two frames are handed the same Rect object.
        MiscUtils.fixClipRect(transformRect(showRect), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame7.setClipRect(clipRect);

        frames.add(frame7);

        AnimationObject frame5 = new AnimationObject(beginTime = duration * 0.2f);
        base = new RectF(base);
        frame5.addVisualFilterConfig(new VisualFilterConfig(1));

        frame5.setRectPosition(base);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(base), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame5.setClipRect(clipRect);

        frames.add(frame5);


        AnimationObject frame8 = new AnimationObject(beginTime = duration * 0.3f);

        // Each zoom is applied to the previous frame's rect, not to the base: 1.1 here, and then
        // 1.13 on that result at 0.8.
        base = RectUtils.zoom(new RectF(base), 1.1f);//1.1

        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(base), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame8.setClipRect(clipRect);
        frame8.addVisualFilterConfig(new VisualFilterConfig(1));
        frame8.setAlpha(0.5f);
        frame8.setAnimationInterpolation(DECELERATE);
        frame8.setRectPosition(base);
        frames.add(frame8);

        AnimationObject frame9 = new AnimationObject(beginTime = duration * 0.8f);
        base = RectUtils.zoom(new RectF(base), 1.13f);//1.13
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(base), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame9.setClipRect(clipRect);
        frame9.addVisualFilterConfig(new VisualFilterConfig(1));
        frame9.setAlpha(0.5f);
        frame9.setAnimationInterpolation(DECELERATE);
        frame9.setRectPosition(base);
        frames.add(frame9);
        AnimationObject frame10 = new AnimationObject(beginTime = duration);
        frame10.addVisualFilterConfig(new VisualFilterConfig(1));
        frame10.setAnimationInterpolation(ACCELERATE);
        base = RectUtils.zoom(new RectF(base), 1);
        frame10.setAlpha(0.5f);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(base), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame10.setClipRect(clipRect);
        // This offset comes after the crop was computed, so the last crop follows the unshifted
        // rect while only the shown position moves by -0.7 and -0.105.
        base.offset(-0.7f, -0.105f);
        frame10.setRectPosition(base);
        frames.add(frame10);
        imageObj.addAnimationGroup(new AnimationGroup(0, duration, frames));

        frames = new ArrayList<>();
        beginTime = 0;
        AnimationObject frame10_1 = new AnimationObject(beginTime);
        // The second group uses a larger region. It enters shifted 0.8 right and 0.2 down on y,
        // returns to its base at 0.2, zooms by 1.05 and then 1.25, and exits 0.95 to the left.
        curRectF = new RectF(0.19636364f, 0.26909092f, 0.5272727f, 0.74545455f);
        base = RectUtils.scale(curRectF, scaleX, scaleY);
        RectF showRect10_1 = new RectF(base);
        showRect10_1.offset(0.8f, 0.2f);

        frame10_1.setRectPosition(showRect10_1);

        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect10_1), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame10_1.setClipRect(clipRect);
        frames.add(frame10_1);
        base = new RectF(base);
        AnimationObject frame11_1 = new AnimationObject(beginTime = duration * 0.2f);
        frame11_1.setAnimationInterpolation(ACCELERATE);
        frame11_1.setRectPosition(base);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(base), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame11_1.setClipRect(clipRect);
        frames.add(frame11_1);

        AnimationObject frame12_1 = new AnimationObject(beginTime = duration * 0.3f);

        base = RectUtils.zoom(new RectF(base), 1.05f);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(base), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame12_1.setAnimationInterpolation(DECELERATE);
        frame12_1.setClipRect(clipRect);
        frame12_1.setRectPosition(base);
        frames.add(frame12_1);

        AnimationObject frame13 = new AnimationObject(beginTime = duration * 0.8f);
        base = RectUtils.zoom(new RectF(base), 1.25f);//1.25
        frame13.setRectPosition(base);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(base), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame13.setClipRect(clipRect);
        frames.add(frame13);

        AnimationObject frame14 = new AnimationObject(beginTime = duration);

        base = RectUtils.zoom(new RectF(base), 1);
        // Here the offset comes before the crop is computed, unlike in the first group, so the
        // last crop follows the shifted rect.
        base.offset(-0.95f, 0);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(base), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame14.setClipRect(clipRect);
        frame14.setAnimationInterpolation(ACCELERATE);
        frame14.setRectPosition(base);

        frames.add(frame14);
        imageObj.addAnimationGroup(new AnimationGroup(frames));

    }

    private static List<AnimationObject> buildWipeFrames(MediaObject imageObj, float duration) {
        // Returns three keyframes for a clone. It starts with its left edge near 0.976 before
        // scaling, moves to a rect that lies partly past the left edge at 0.3 of the span, and
        // settles on endRect at the end. With the caller's span of 4, the keyframes fall at 0, 1.2
        // and 4. Alpha rises from 0.2 to 1, and the last frame sets no alpha.
        float beginTime = 0;

        RectF startRect = new RectF(0.9756098f, 0.28292683f, 1.1512195f, 0.5731707f);
        startRect = RectUtils.scale(startRect, scaleX, scaleY);

        RectF endRect = new RectF(0.047272727f, 0.24727273f, 0.27272728f, 0.53090906f);
        endRect = RectUtils.scale(endRect, scaleX, scaleY);

        // showEndRect has the same top and bottom as endRect but starts below 0 on x, so the
        // middle frame is partly off the left edge before the last frame moves right onto endRect.
        RectF showEndRect = new RectF(-0.06909091f, 0.24727273f, 0.14909092f, 0.53090906f);
        showEndRect = RectUtils.scale(showEndRect, scaleX, scaleY);
        List<AnimationObject> frames = new ArrayList<>();
        AnimationObject frame0 = new AnimationObject(beginTime);

        frame0.setRectPosition(startRect);
        Rect clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(startRect), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame0.setClipRect(clipRect);
        frame0.addVisualFilterConfig(new VisualFilterConfig(1));
        frame0.setAlpha(0.2f);
        frames.add(frame0);


        AnimationObject frame1 = new AnimationObject(beginTime = (duration) * 0.3f);
        frame1.addVisualFilterConfig(new VisualFilterConfig(1));
        frame1.setRectPosition(showEndRect);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showEndRect), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame1.setClipRect(clipRect);
        frame1.setAlpha(1f);
        frames.add(frame1);

        AnimationObject frame4 = new AnimationObject(beginTime = duration);
        frame4.setRectPosition(endRect);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(endRect), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame4.setClipRect(clipRect);
        frame4.addVisualFilterConfig(new VisualFilterConfig(1));
        frames.add(frame4);
        return frames;
    }

    private static void addSwipeAnimations(MediaObject imageObj, float duration) {
        // Adds three groups with keyframes at 0, 0.2, 0.8 and 1 of the span, which is 0, 1, 4 and
        // 5 for span 5. The first two groups start from a shifted copy of their scaled rect,
        // return to the base at 0.2, zoom by 1.33 or 1.2 at 0.8, and move left at the end. The
        // third group grows through zoom factors 0.8, 0.9 and 1 before it leaves.
        List<AnimationObject> frames = new ArrayList<>();// 动画组
        float beginTime = 0;
        AnimationObject frame1 = new AnimationObject(beginTime);
        RectF curRectF = new RectF(0.29090908f, 0.5527273f, 0.57454544f, 0.75272727f);
        RectF base = RectUtils.scale(curRectF, scaleX, scaleY);
        RectF showRect1 = new RectF(base);
        showRect1.offset(0.3f, 0.f);
        frame1.setRectPosition(showRect1);
        Rect clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect1), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame1.setClipRect(clipRect);
        frames.add(frame1);

        AnimationObject frame2 = new AnimationObject(beginTime = duration * 0.2f);

        base = RectUtils.zoom(new RectF(base), 1.0f);//1.0
        frame2.addVisualFilterConfig(new VisualFilterConfig(1));
        frame2.setAnimationInterpolation(DECELERATE);
        frame2.setRectPosition(base);

        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(base), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame2.setClipRect(clipRect);
        frames.add(frame2);

        AnimationObject frame4 = new AnimationObject(beginTime = duration * 0.8f);

        base = RectUtils.zoom(new RectF(base), 1.33f);
        frame4.addVisualFilterConfig(new VisualFilterConfig(1));
        frame4.setAnimationInterpolation(DECELERATE);
        frame4.setRectPosition(base);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(base), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame4.setClipRect(clipRect);
        frames.add(frame4);
        AnimationObject frame5 = new AnimationObject(beginTime = duration);
        frame5.addVisualFilterConfig(new VisualFilterConfig(65548));
        frame5.addVisualFilterConfig(new VisualFilterConfig(1));
        base = RectUtils.zoom(new RectF(base), 1);
        base.offset(-0.6f, -0.105f);
        frame5.setRectPosition(base);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(base), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame5.setClipRect(clipRect);
        frames.add(frame5);

        imageObj.addAnimationGroup(new AnimationGroup(0, duration, frames));
        //开始显示区域
        frames = new ArrayList<>();
        AnimationObject frame6_1 = new AnimationObject(beginTime = 0);
        curRectF = new RectF(0.24727273f, 0.6545454f, 0.53090906f, 0.8545455f);
        base = RectUtils.scale(curRectF, scaleX, scaleY);
        RectF showRect6_1 = new RectF(base);
        showRect6_1.offset(0.35f, 0.102f);
        frame6_1.setRectPosition(showRect6_1);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect6_1), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame6_1.setClipRect(clipRect);
        frames.add(frame6_1);

        AnimationObject frame7_1 = new AnimationObject(beginTime = duration * 0.2f);
        base = RectUtils.zoom(new RectF(base), 1);
        // The second group stays at alpha 0.6 from 0.2 to the end; its first frame sets no alpha.
        frame7_1.setAlpha(0.6f);
        frame7_1.addVisualFilterConfig(new VisualFilterConfig(1));
        frame7_1.setAnimationInterpolation(DECELERATE);
        frame7_1.setRectPosition(base);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(base), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame7_1.setClipRect(clipRect);
        frames.add(frame7_1);

        AnimationObject frame8_1 = new AnimationObject(beginTime = duration * 0.8f);
        frame8_1.setAlpha(0.6f);
        base = RectUtils.zoom(new RectF(base), 1.2f);
        frame8_1.addVisualFilterConfig(new VisualFilterConfig(1));
        frame8_1.setAnimationInterpolation(DECELERATE);
        frame8_1.setRectPosition(base);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(base), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame8_1.setClipRect(clipRect);
        frames.add(frame8_1);

        AnimationObject frame9_1 = new AnimationObject(beginTime = duration);
        frame9_1.addVisualFilterConfig(new VisualFilterConfig(1));
        frame9_1.setAlpha(0.6f);
        base = RectUtils.zoom(new RectF(base), 1);
        base.offset(-0.9f, 0.005f);
        frame9_1.setRectPosition(base);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(base), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame9_1.setClipRect(clipRect);
        frames.add(frame9_1);
        imageObj.addAnimationGroup(new AnimationGroup(0, duration, frames));
        //第二次显示区域
        frames = new ArrayList<>();

        AnimationObject frame5_2 = new AnimationObject(beginTime = 0);
        curRectF = new RectF(0.16727273f, 0.23636363f, 0.92f, 0.8f);
        base = RectUtils.scale(curRectF, scaleX, scaleY);
        RectF showRect5_2 = RectUtils.zoom(new RectF(base), 0.8f);
        showRect5_2.offset(0.8f, 0.0f);
        frame5_2.setRectPosition(showRect5_2);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect5_2), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame5_2.setClipRect(clipRect);
        frames.add(frame5_2);

        AnimationObject frame6_2 = new AnimationObject(beginTime = duration * 0.2f);
        RectF showRect6_2 = RectUtils.zoom(new RectF(base), 0.9f);
        frame6_2.setAnimationInterpolation(DECELERATE);
        frame6_2.setRectPosition(showRect6_2);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect6_2), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame6_2.setClipRect(clipRect);
        frames.add(frame6_2);

        AnimationObject frame7_2 = new AnimationObject(beginTime = duration * 0.8f);
        RectF showRect7_2 = RectUtils.zoom(new RectF(base), 1);
        frame7_2.setRectPosition(showRect7_2);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect7_2), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame7_2.setClipRect(clipRect);
        frames.add(frame7_2);

        AnimationObject frame8_2 = new AnimationObject(beginTime = duration);
        RectF showRect8_2 = RectUtils.zoom(new RectF(showRect7_2), 1);
        // Moves the rect so that its right edge sits at 0. With right at 0.9, the shift is -0.9
        // and the left edge lands at minus the rect's width.
        showRect8_2.offset(0 - showRect8_2.right, 0);

        frame8_2.setRectPosition(showRect8_2);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect8_2), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame8_2.setClipRect(clipRect);
        frames.add(frame8_2);

        imageObj.addAnimationGroup(new AnimationGroup(0, duration, frames));
    }

    /**
     * Returns keyframes for the outgoing clone. It also sets the clone's own clip and show rects
     * to the first frame's values.
     */
    private static List<AnimationObject> buildDarknessFrames(MediaObject imageObj, float duration) {
        // Four keyframes at 0, 0.2, 0.8 and 1 of the span, which is 0, 1, 4 and 5 for the case 2
        // caller's span of 5. The rect starts right of the middle, moves to a small rect that lies
        // partly past the left edge, zooms by 1.33, then by 0.95, and ends at alpha 0.5.
        List<AnimationObject> frames = new ArrayList<>();
        // 启动动画 路径
        AnimationObject frame3 = new AnimationObject(0f);

        RectF curRectF3 = new RectF(0.5121212f, 0.46666667f, 0.73030305f, 0.75151515f);
        RectF showRect3 = RectUtils.scale(curRectF3, scaleX, scaleY);
        showRect3.offset(0.05f, 0);
        Rect clipRect3 = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect3), imageObj.getWidth(), imageObj.getHeight(),clipRect3);
        frame3.setClipRect(clipRect3);
        imageObj.setClipRectF(new RectF(clipRect3));
        imageObj.setShowRectF(showRect3);
        frame3.setRectPosition(new RectF(showRect3));
        frames.add(frame3);

        float beginTime = 0;
        AnimationObject frame4 = new AnimationObject(beginTime = duration * 0.2f);
        RectF curRectF4 = new RectF(-0.018181818f, 0.4848485f, 0.14545454f, 0.7151515f);
        RectF showRect4 = RectUtils.scale(curRectF4, scaleX, scaleY);
        frame4.setAnimationInterpolation(DECELERATE);
        frame4.setRectPosition(showRect4);
        Rect clipRect4 = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect4), imageObj.getWidth(), imageObj.getHeight(),clipRect4);
        frame4.setClipRect(clipRect4);
        frames.add(frame4);

        AnimationObject frame5 = new AnimationObject(beginTime = duration * 0.8f);
        showRect4 = RectUtils.zoom(new RectF(showRect4), 1.33f);
        frame5.setAnimationInterpolation(DECELERATE);
        frame5.setRectPosition(showRect4);
        Rect clipRect5 = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect4), imageObj.getWidth(), imageObj.getHeight(),clipRect5);
        frame5.setClipRect(clipRect5);
        frames.add(frame5);

        AnimationObject frame6 = new AnimationObject(beginTime = duration);
        showRect4 = RectUtils.zoom(new RectF(showRect4), 0.95f);
        frame6.setRectPosition(showRect4);
        frame6.setAlpha(0.5f);
        Rect clipRect6 = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect4), imageObj.getWidth(), imageObj.getHeight(),clipRect6);
        frame6.setClipRect(clipRect6);
        frames.add(frame6);

        return frames;
    }

    private static void addSlideAnimations(MediaObject imageObj, float duration) {
        // 初始位置0
        List<AnimationObject> frames;
        AnimationObject frame;
        RectF curRectF;
        RectF showRect;
        RectF base;
        Rect clipRect;
        float beginTime = 0;

        // Adds three groups with keyframes at 0, 0.2, 0.8 and 1 of the span. setAudioMute(true) is
        // called on the second and third groups. Both of those start shifted right by 1, so at 0.2
        // they sit one unit left of where they began.
        frames = new ArrayList<>();

        frame = new AnimationObject(beginTime);
        curRectF = new RectF(0.73030305f, 0.24545455f, 0.8909091f, 0.5242424f);

        showRect = RectUtils.scale(curRectF, scaleX, scaleY);
        frame.setRectPosition(showRect);

        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(clipRect);
        frames.add(frame);

        // The first group's rect moves from the right side, with left near 0.73 before scaling, to
        // the left edge at 0.2, where alpha is 0.6.
        frame = new AnimationObject(beginTime = duration * 0.2f);
        curRectF = new RectF(0f, 0.23030303f, 0.1969697f, 0.5030303f);

        base = RectUtils.scale(curRectF, scaleX, scaleY);
        frame.setAlpha(0.6f);
        frame.setAnimationInterpolation(DECELERATE);
        frame.setRectPosition(base);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(base), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(clipRect);
        frames.add(frame);

        frame = new AnimationObject(beginTime = duration * 0.8f);
        base = RectUtils.zoom(new RectF(base), 1.1f);
        // Zooms by 1.1 and shifts 0.15 right. The last frame then moves the same rect 0.1 back to
        // the left.
        base.offset(0.15f, 0);
        frame.setAnimationInterpolation(DECELERATE);
        frame.setRectPosition(base);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(base), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(clipRect);
        frames.add(frame);

        frame = new AnimationObject(beginTime = duration);
        frame.setAlpha(0.6f);
        base = new RectF(base);
        frame.setAnimationInterpolation(ACCELERATE_DECELERATE);
        base.offset(-0.1f, 0);
        frame.setRectPosition(base);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(base), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(clipRect);
        frames.add(frame);

        imageObj.addAnimationGroup(new AnimationGroup(0, duration, frames));
        frames = new ArrayList<>();

        frame = new AnimationObject(beginTime = 0);
        curRectF = new RectF(0.8060606f, 0.37575758f, 0.91818184f, 0.58181816f);

        base = RectUtils.scale(curRectF, scaleX, scaleY);
        base.offset(1, 0);
        // The start rect is the shifted base zoomed by 1.5. The 0.2 frame is that zoomed rect
        // moved back by 1, so the size reached at the start carries on through the group.
        showRect = RectUtils.zoom(new RectF(base), 1.5f);
        frame.setRectPosition(showRect);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(clipRect);
        frames.add(frame);

        frame = new AnimationObject(beginTime = duration * 0.2f);
        base = new RectF(showRect);
        base.offset(-1, 0);
        frame.setAnimationInterpolation(DECELERATE);
        frame.setRectPosition(base);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(base), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(clipRect);
        frames.add(frame);

        frame = new AnimationObject(beginTime = duration * 0.8f);
        base = RectUtils.zoom(new RectF(base), 1.1f);
        frame.setAnimationInterpolation(ACCELERATE_DECELERATE);

        frame.setRectPosition(base);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(base), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(clipRect);
        frames.add(frame);

        frame = new AnimationObject(beginTime = duration);

        // The last keyframe of the second group keeps the 0.8 frame's rect and only sets alpha to
        // 0.5.
        frame.setRectPosition(new RectF(base));
        clipRect = new Rect();
        frame.setAlpha(0.5f);
        MiscUtils.fixClipRect(transformRect(base), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(clipRect);
        frames.add(frame);
        AnimationGroup animationGroup = new AnimationGroup(0, duration, frames);
        animationGroup.setAudioMute(true);
        imageObj.addAnimationGroup(animationGroup);

        frames = new ArrayList<>();

        frame = new AnimationObject(beginTime = 0);
        curRectF = new RectF(0.23333333f, 0.121212125f, 0.8333333f, 0.91818184f);

        base = RectUtils.scale(curRectF, scaleX, scaleY);
        base = RectUtils.zoom(new RectF(base), 1);
        base.offset(1, 0);

        frame.setRectPosition(base);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(base), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(clipRect);
        frames.add(frame);

        frame = new AnimationObject(beginTime = duration * 0.2f);
        showRect = new RectF(base);
        showRect.offset(-1, 0);
        base = RectUtils.zoom(new RectF(showRect), 1);
        frame.setAnimationInterpolation(DECELERATE);
        frame.setRectPosition(base);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(base), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(clipRect);
        frames.add(frame);

        frame = new AnimationObject(beginTime = duration * 0.8f);
        base = RectUtils.zoom(new RectF(showRect), 1.05f);

        frame.setRectPosition(base);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(base), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(clipRect);
        frames.add(frame);

        frame = new AnimationObject(beginTime = duration);
        base = RectUtils.zoom(showRect, 1);
        frame.setRectPosition(base);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(base), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(clipRect);
        frame.setAlpha(0.8f);
        frames.add(frame);
       AnimationGroup animationGroup2 =  new AnimationGroup(0, duration, frames);
       animationGroup2.setAudioMute(true);
        imageObj.addAnimationGroup(animationGroup2);
    }

    /**
     * Builds four keyframes and passes them to setAnimationList. A small middle rect at 0 grows
     * slightly at the second time, nearly fills the frame at 0.8, and becomes the full unit rect
     * at alpha 0.8 at the end. The second time is 0.2 of the span when clrChange is null and 0.5
     * otherwise, which is 1 or 2.5 for span 5. clrChange is passed to that frame's
     * addVisualFilterConfig as it is.
     */
    private static void addFlashAnimations(MediaObject imageObj, float duration, VisualFilterConfig clrChange) {
        List<AnimationObject> frames = new ArrayList<>();

        float beginTime = 0;
        // 初始位置0

        AnimationObject frame = new AnimationObject(beginTime);
        // 剪切区域

        RectF curRectF = new RectF(0.29565218f, 0.4304348f, 0.62608695f, 0.7478261f);
        RectF showRect = RectUtils.scale(curRectF, scaleX, scaleY);
        Rect clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect), imageObj.getWidth(), imageObj.getHeight(),clipRect);

        frame.setClipRect(clipRect);
        // The media's own clip rect is set to the first frame's crop.
        imageObj.setClipRectF(new RectF(clipRect));
        // 显示区域
        frame.setRectPosition(showRect);
        frames.add(frame);

        frame = new AnimationObject(beginTime = duration * (clrChange == null ? 0.2f : 0.5f));
        frame.addVisualFilterConfig(clrChange);

        // 剪切区域
        curRectF = new RectF(0.2826087f, 0.41304347f, 0.65217394f, 0.7695652f);
        showRect = RectUtils.scale(curRectF, scaleX, scaleY);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect), imageObj.getWidth(), imageObj.getHeight(),clipRect);

        frame.setClipRect(clipRect);
        frame.setRectPosition(showRect);
        frames.add(frame);

        frame = new AnimationObject(beginTime = duration * 0.8f);
        frame.setAnimationInterpolation(ACCELERATE_DECELERATE);

        // 剪切区域
        curRectF = new RectF(0.08260869f, 0.073913045f, 0.9173913f, 0.92608696f);
        showRect = RectUtils.scale(curRectF, scaleX, scaleY);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect), imageObj.getWidth(), imageObj.getHeight(),clipRect);

        frame.setClipRect(clipRect);
        frame.setRectPosition(showRect);

        frames.add(frame);
        frame = new AnimationObject(beginTime = duration);
        // 剪切区域
        RectF r = new RectF(0, 0, 1, 1);

        // The final unit rect does not go through RectUtils.scale, so it spans 0 to 1 on both axes
        // even when a factor is 0.56666666.
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(r), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(clipRect);
        frame.setRectPosition(r);

        frame.setAlpha(0.8f);
        frames.add(frame);
        imageObj.setAnimationList(frames);
    }

    /**
     * Grows from a small left-of-middle rect to nearly full height at 0.4 and 0.8 of the span. At
     * the end it is zoomed by 2 and placed so that its right edge sits at 0.1, with alpha 0. For
     * span 5 the keyframes are at 0, 2, 4 and 5.
     */
    private static void addFlipAnimations(MediaObject imageObj, float duration, boolean needFlip) {
        List<AnimationObject> frames = new ArrayList<>();

        AnimationObject frame = new AnimationObject(0);

        RectF curRectF = new RectF(0.24918033f, 0.27213115f, 0.50491804f, 0.6360656f);
        RectF showRect = RectUtils.scale(curRectF, scaleX, scaleY);
        Rect clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(clipRect);
        frame.setRectPosition(showRect);

        frames.add(frame);

        frame = new AnimationObject(duration * 0.4f);
        showRect = new RectF(0.19016394f, 0.06557377f, 0.7672131f, 0.90163934f);
        showRect = RectUtils.scale(showRect, scaleX, scaleY);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(clipRect);
        frame.setRectPosition(showRect);

        frames.add(frame);
        frame = new AnimationObject(duration * 0.8f);
        showRect = new RectF(0.14098361f, 0.026229508f, 0.8098361f, 0.95409834f);

        showRect = RectUtils.scale(showRect, scaleX, scaleY);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(clipRect);
        frame.setRectPosition(showRect);
        frame.setAnimationInterpolation(ACCELERATE_DECELERATE);
        frames.add(frame);

        frame = new AnimationObject(duration);

        frame.setAnimationInterpolation(DECELERATE);
        showRect = RectUtils.zoom(new RectF(showRect), 2);
        // The shift is 0.1 minus the zoomed right edge, so the right edge lands exactly at 0.1
        // whatever size the zoom produced.
        showRect.offset(0.1f - showRect.right, 0);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(clipRect);
        frame.setRectPosition(showRect);
        frame.setAlpha(0f);
        frames.add(frame);

        imageObj.setAnimationList(frames);
    }

    /**
     * Keyframes at 0, 0.4, 0.8 and 1 of the span, moving from a right-hand rect to a wide band. At
     * the end the band is zoomed by 2 and pushed right, fading to alpha 0.1.
     */
    private static void addRevealAnimations(MediaObject imageObj, float duration) {
        List<AnimationObject> frames = new ArrayList<>();

        AnimationObject frame = new AnimationObject(0);
        RectF curRectF = new RectF(0.5185185f, 0.44074073f, 0.95185184f, 0.7037037f);
        RectF showRect = RectUtils.scale(curRectF, scaleX, scaleY);
        Rect clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect), imageObj.getWidth(), imageObj.getHeight(),clipRect);

        frame.setClipRect(new Rect(clipRect));
        frame.setRectPosition(showRect);
        frames.add(frame);

        frame = new AnimationObject(duration * 0.4f);
        showRect = RectUtils.scale(new RectF(0.06666667f, 0.2888889f, 0.95185184f, 0.76666665f), scaleX, scaleY);

        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setRectPosition(showRect);
        frame.setClipRect(new Rect(clipRect));
        frames.add(frame);

        frame = new AnimationObject(duration * 0.8f);
        frame.setAnimationInterpolation(ACCELERATE_DECELERATE);
        // Unlike the other rects here, this one does not go through RectUtils.scale, so its span
        // of -0.022 to 1.011 stays the same whatever the aspect factors are.
        showRect = new RectF(-0.022222223f, 0.21111111f, 1.0111111f, 0.76666665f);

        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect), imageObj.getWidth(), imageObj.getHeight(),clipRect);

        frame.setRectPosition(new RectF(showRect));
        frame.setClipRect(new Rect(clipRect));
        frames.add(frame);

        frame = new AnimationObject(duration);
        frame.setAnimationInterpolation(DECELERATE);
        showRect = RectUtils.zoom(new RectF(showRect), 2);
        // The shift is 0.95 minus the zoomed left edge, so the left edge lands at 0.95 and most of
        // the rect lies past the right side.
        showRect.offset(0.95f - showRect.left, 0);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setRectPosition(new RectF(showRect));
        frame.setClipRect(new Rect(clipRect));
        frame.setAlpha(0.1f);
        frames.add(frame);

        imageObj.setAnimationList(frames);
    }

    /**
     * Closing effect for the last clip. It starts on a full-width band, eases to a smaller middle
     * rect at 0.8 of the span, then zooms by 0.95 and fades to alpha 0.1 at the end. For span 5
     * the keyframes are at 0, 4 and 5.
     */
    private static void addCoverAnimations(MediaObject imageObj, float duration) {
        List<AnimationObject> frames = new ArrayList<>();

        // 初始位置0
        AnimationObject frame = new AnimationObject(0);
        RectF curRectF = new RectF(0, 0.23396227f, 1, 0.7773585f);

        RectF showRect = RectUtils.scale(curRectF, scaleX, scaleY);
        Rect clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect), imageObj.getWidth(), imageObj.getHeight(),clipRect);

        frame.setClipRect(new Rect(clipRect));
        frame.setRectPosition(showRect);
        frames.add(frame);

        frame = new AnimationObject(duration * 0.8f);
        showRect = RectUtils.scale(new RectF(0.09056604f, 0.24150944f, 0.8603774f, 0.7056604f), scaleX, scaleY);

        frame.setAnimationInterpolation(ACCELERATE_DECELERATE);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setRectPosition(showRect);
        frame.setClipRect(new Rect(clipRect));
        frames.add(frame);

        frame = new AnimationObject(duration);
        frame.setAnimationInterpolation(DECELERATE);
        showRect = RectUtils.zoom(new RectF(showRect), 0.95f);
        frame.setRectPosition(new RectF(showRect));
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(new Rect(clipRect));
        frame.setAlpha(0.1f);
        frames.add(frame);

        imageObj.setAnimationList(frames);
    }

    /**
     * offsetTs shifts every keyframe after the first. A positive use2Pic enlarges the start rect
     * and adds an extra frame. Case 6 calls this twice. With (5, 5, 1) the times are 0, 2.5, 4.45,
     * 7.5, 9 and 10, which fits a 10-long range. With (5, 0, 0) they are 0, 0.55, 2.5, 4 and 5.
     */
    private static void addBounceAnimations(MediaObject imageObj, float duration, float offsetTs, int use2Pic) {
        List<AnimationObject> frames = new ArrayList<>();

        // 初始位置0
        AnimationObject frame = new AnimationObject(0);
        RectF curRectF = new RectF(0.5043478f, 0.3f, 0.8956522f, 0.7f);
        RectF showRect1 = RectUtils.scale(curRectF, scaleX, scaleY);
        if (use2Pic > 0) {
            // With use2Pic 1, the start rect is zoomed by 1.05, moved right by 5% of its width and
            // moved by minus 10% of its height on y. A larger use2Pic scales all three amounts.
            RectF tempRect = RectUtils.zoom(new RectF(showRect1), 1 + use2Pic * 0.05f);
            tempRect.offset(tempRect.width() * 0.05f * use2Pic, -(tempRect.height() * 0.1f * use2Pic));
            showRect1 = tempRect;
        }
        Rect clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect1), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(new Rect(clipRect));
        // The media's own clip rect is set to the starting crop.
        imageObj.setClipRectF(new RectF(clipRect));
        frame.setRectPosition(showRect1);
        frames.add(frame);

        if (use2Pic > 0) {
            frame = new AnimationObject((0 + offsetTs) / 2f);
            showRect1 = new RectF(showRect1);
            showRect1.offset(0.1f, 0);

            frame.setRectPosition(showRect1);
            frame.setAnimationInterpolation(ACCELERATE_DECELERATE);
            frame.addVisualFilterConfig(new VisualFilterConfig(1));

            // Reuses the first frame's crop even though the position has moved 0.1 to the right.
            frame.setClipRect(new Rect(clipRect));

            frames.add(frame);
        }

        RectF showRect2 = new RectF(showRect1);
        if (use2Pic > 0) {
            // With use2Pic, this frame comes 0.11 of the span before offsetTs. It follows the
            // midpoint frame only while offsetTs / 2 is less than offsetTs minus 0.11 of the span;
            // for (5, 5) that is 2.5 against 4.45.
            frame = new AnimationObject(0 + offsetTs - duration * 0.11f);
            showRect2.offset(-0.1f, 0);
            frame.addVisualFilterConfig(new VisualFilterConfig(1));
        } else {
            frame = new AnimationObject(0 + offsetTs + duration * 0.11f);
            frame.setAnimationInterpolation(ACCELERATE_DECELERATE);
            showRect2.offset(-0.05f, 0.05f);
        }

        frame.setRectPosition(showRect2);
        frame.setClipRect(new Rect(clipRect));
        frames.add(frame);

        frame = new AnimationObject(0 + offsetTs + duration * 0.5f);
        RectF showRect3 = RectUtils.zoom(new RectF(showRect2), 1.2f);
        // After the 1.2 zoom, the rect shifts left by half its width and by plus half its height
        // on y.
        showRect3.offset(-showRect3.width() / 2f, showRect3.height() / 2f);

        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect3), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(new Rect(clipRect));
        frame.setRectPosition(showRect3);

        frames.add(frame);

        frame = new AnimationObject(0 + offsetTs + duration * 0.8f);

        clipRect = new Rect();
        // The full unit rect at 0.8 is not scaled. The final frame shifts it left by its own
        // width, so it spans -1 to 0.
        curRectF = new RectF(0, 0, 1, 1);
        MiscUtils.fixClipRect(transformRect(curRectF), imageObj.getWidth(), imageObj.getHeight(),clipRect);

        frame.setClipRect(new Rect(clipRect));
        frame.setRectPosition(curRectF);
        frame.setAnimationInterpolation(ACCELERATE_DECELERATE);
        frames.add(frame);

        frame = new AnimationObject(0 + offsetTs + duration);
        curRectF = new RectF(curRectF);
        curRectF.offset(-curRectF.width(), 0);
        frame.setRectPosition(curRectF);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(curRectF), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(new Rect(clipRect));
        frames.add(frame);

        imageObj.setAnimationList(frames);
    }

    /**
     * Three keyframes at 0, 0.8 and 1 of the span. A middle rect grows to full height, which is
     * top 0 and bottom 1 before scaling, and is then zoomed by 2 at alpha 0.8.
     */
    private static void addRiseAnimations(MediaObject imageObj, float duration) {
        List<AnimationObject> frames = new ArrayList<>();

        // 初始位置0
        AnimationObject frame = new AnimationObject(0);
        RectF curRectF = new RectF(0.25454545f, 0.28181818f, 0.5181818f, 0.6575758f);
        RectF showRect1 = RectUtils.scale(curRectF, scaleX, scaleY);
        Rect clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect1), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(new Rect(clipRect));
        frame.setRectPosition(showRect1);
        frames.add(frame);

        frame = new AnimationObject(duration * 0.8f);

        RectF showRect2 = RectUtils.scale(new RectF(0.13636364f, 0, 0.869697f, 1), scaleX, scaleY);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect2), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(new Rect(clipRect));
        frame.setRectPosition(showRect2);
        frame.setAnimationInterpolation(ACCELERATE_DECELERATE);
        frames.add(frame);

        frame = new AnimationObject(duration);
        showRect2 = RectUtils.zoom(new RectF(showRect2), 2);
        clipRect = new Rect();

        MiscUtils.fixClipRect(transformRect(showRect2), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(new Rect(clipRect));
        frame.setAlpha(0.8f);
        frame.setRectPosition(showRect2);

        frames.add(frame);
        imageObj.setAnimationList(frames);
    }

    /**
     * Keyframes at 0, 0.75 and 1 of the span, which is 0, 3.75 and 5 for span 5. A small rect
     * moves right and grows, then shifts a further 0.01 right while fading to alpha 0.1.
     */
    private static void addPushAnimations(MediaObject imageObj, float duration) {

        List<AnimationObject> frames = new ArrayList<>();

        // 初始位置0
        AnimationObject frame = new AnimationObject(0);
        RectF curRectF = new RectF(0.45151514f, 0.4030303f, 0.6454545f, 0.57878786f);
        RectF showRect1 = RectUtils.scale(curRectF, scaleX, scaleY);

        Rect clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect1), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(new Rect(clipRect));
        frame.setRectPosition(showRect1);
        frames.add(frame);

        frame = new AnimationObject(duration * 0.75f);

        RectF showRect2 = RectUtils.scale(new RectF(0.4939394f, 0.4030303f, 0.8727273f, 0.669697f), scaleX, scaleY);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect2), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(new Rect(clipRect));
        frame.setRectPosition(showRect2);
        frame.setAnimationInterpolation(ACCELERATE_DECELERATE);
        frames.add(frame);

        frame = new AnimationObject(duration);

        showRect2 = new RectF(showRect2);
        showRect2.offset(0.01f, 0);
        frame.setAlpha(0.1f);
        // The last frame reuses the crop of the 0.75 frame; only its position moves.
        frame.setClipRect(new Rect(clipRect));
        frame.setRectPosition(showRect2);

        frames.add(frame);
        imageObj.setAnimationList(frames);
    }

    /**
     * Keyframes run over four spans. With the caller's 5 they fall at 0, 2.25, 7.25, 14.25, 16.25,
     * 19 and 20, and the last one matches the 20-long range this clip gets.
     */
    private static void addCollageAnimations(MediaObject imageObj, float duration) {

        List<AnimationObject> frames = new ArrayList<>();
        // Coordinates are written as numbers over cw, and cw later changes to 320 and then 408.
        // Each fraction depends on the cw current at that point: 134 / 410 is about 0.327, while
        // 140 / 320 is 0.4375.
        float cw = 410;
        // 初始位置0
        AnimationObject frame = new AnimationObject(0);
        RectF curRectF = new RectF(134f / cw, 179f / cw, 184f / cw, 220f / cw);
        RectF showRect = RectUtils.scale(curRectF, scaleX, scaleY);
        Rect clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(new Rect(clipRect));
        frame.addVisualFilterConfig(new VisualFilterConfig(1));
        frame.setRectPosition(showRect);

        frames.add(frame);

        cw = 320;
        // 标记图片位置
        frame = new AnimationObject(duration * 0.45f);
        curRectF = new RectF(140f / cw, 146f / cw, 189f / cw, 184f / cw);
        showRect = RectUtils.scale(curRectF, scaleX, scaleY);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(new Rect(clipRect));
        frame.addVisualFilterConfig(new VisualFilterConfig(1));

        frame.setRectPosition(showRect);
        frames.add(frame);

         frame = new AnimationObject(duration + duration * 0.45f);
        // 标记图片位置
        curRectF = new RectF(76f / cw, 146f / cw, 109f / cw, 186f / cw);
        showRect = RectUtils.scale(curRectF, scaleX, scaleY);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(new Rect(clipRect));
        frame.addVisualFilterConfig(new VisualFilterConfig(1));

        frame.setRectPosition(showRect);
        frames.add(frame);

        frame = new AnimationObject(duration * 2f + duration * 0.85f);
        // 标记图片位置
        curRectF = new RectF(194f / cw, 146f / cw, 244f / cw, 216f / cw);
        showRect = RectUtils.scale(curRectF, scaleX, scaleY);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(new Rect(clipRect));
        frame.setRectPosition(showRect);
        frame.setAnimationInterpolation(ACCELERATE_DECELERATE);
        frames.add(frame);

        frame = new AnimationObject(duration * 3 + duration * 0.25f);
        cw = 408;
        // 标记图片位置
        showRect = RectUtils.scale(new RectF(24f / cw, 61f / cw, 386f / cw, 345f / cw), scaleX, scaleY);
        frame.setRectPosition(showRect);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(new Rect(clipRect));
        frames.add(frame);

        frame = new AnimationObject(duration * 3 + duration * 0.8f);
        // This zooms a copy, and that copy is then zoomed again for the next frame.
        showRect = RectUtils.zoom(new RectF(showRect), 1.2f);
        frame.setRectPosition(showRect);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(new Rect(clipRect));
        frames.add(frame);

        frame = new AnimationObject(duration * 4);
        frame.setAlpha(0.1f);
        // 标记图片位置
        showRect = RectUtils.zoom(new RectF(showRect), 2);

        frame.setRectPosition(showRect);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(new Rect(clipRect));
        frames.add(frame);
        imageObj.setAnimationList(frames);
    }

    /**
     * Keyframes span three durations, which is 15 s at duration 5 and matches the caller's range.
     */
    private static void addSpinAnimations(MediaObject imageObj, float duration) {
        // For span 5 the keyframes fall at 0, 2.25, 7.25, 9, 11.25, 14 and 15. cw is 410 for the
        // first rect and 320 for all the others.
        float cw = 410;
        List<AnimationObject> frames = new ArrayList<>();
        // 初始位置0
        AnimationObject frame = new AnimationObject(0);
        RectF curRectF = new RectF(104f / cw, 147f / cw, 136f / cw, 206f / cw);
        RectF showRect1 = RectUtils.scale(curRectF, scaleX, scaleY);
        Rect clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect1), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(new Rect(clipRect));
        frame.addVisualFilterConfig(new VisualFilterConfig(1));
        frame.setRectPosition(showRect1);

        frames.add(frame);

        cw = 320;
        // 标记图片位置
        frame = new AnimationObject(duration * 0.45f);
        curRectF = new RectF(111f / cw, 112f / cw, 147f / cw, 174f / cw);
        RectF showRect2 = RectUtils.scale(curRectF, scaleX, scaleY);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect2), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(new Rect(clipRect));
        frame.addVisualFilterConfig(new VisualFilterConfig(1));

        frame.setRectPosition(showRect2);

        frames.add(frame);

        frame = new AnimationObject(duration + duration * 0.45f);
        // 标记图片位置

        curRectF = new RectF(4f / cw, 90f / cw, 53f / cw, 185f / cw);
        RectF showRect3 = RectUtils.scale(curRectF, scaleX, scaleY);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect3), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(new Rect(clipRect));
        frame.addVisualFilterConfig(new VisualFilterConfig(1));
        frame.setRectPosition(showRect3);

        frames.add(frame);

        frame = new AnimationObject(duration + duration * 0.8f);
        // 标记图片位置

        showRect3 = RectUtils.zoom(new RectF(showRect3), 1.1f);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect3), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(new Rect(clipRect));
        frame.addVisualFilterConfig(new VisualFilterConfig(1));
        frame.setRectPosition(showRect3);
        frames.add(frame);

        frame = new AnimationObject(duration * 2 + duration * 0.25f);
        curRectF = new RectF(87f / cw, 20f / cw, 208f / cw, 258f / cw);
        RectF showRect4 = RectUtils.scale(curRectF, scaleX, scaleY);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect4), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(new Rect(clipRect));
        frame.setRectPosition(showRect4);
        frame.setAnimationInterpolation(ACCELERATE_DECELERATE);
        frames.add(frame);

        frame = new AnimationObject(2 * duration + duration * 0.8f);
        showRect4 = RectUtils.zoom(new RectF(showRect4), 1.2f);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect4), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(new Rect(clipRect));
        frame.setRectPosition(showRect4);
        frame.setAnimationInterpolation(ACCELERATE_DECELERATE);
        frames.add(frame);

        frame = new AnimationObject(3 * duration);
        showRect4 = RectUtils.zoom(new RectF(showRect4), 2);
        showRect4.offset(-0.5f, 0.5f);
        frame.setAlpha(0.1f);
        // The last frame reuses the crop computed for the 2.8-span frame. The zoom by 2 and the
        // (-0.5, 0.5) offset change only the shown position.
        frame.setClipRect(new Rect(clipRect));
        frame.setRectPosition(showRect4);
        frames.add(frame);
        imageObj.setAnimationList(frames);
    }

    /**
     * Keyframes over two spans, at 0, 2.25, 4, 7.25, 9 and 10 for span 5, which matches the
     * 10-long range of the clip at i+1. cw is 410 for the first rect only. The final frame zooms
     * by 2, moves by (0.5, 0.5) and fades to alpha 0.1.
     */
    private static void addPulseAnimations(MediaObject imageObj, float duration) {
        float cw = 410;
        List<AnimationObject> frames = new ArrayList<>();
        // 初始位置0
        AnimationObject frame = new AnimationObject(0);
        RectF curRectF = new RectF(175f / cw, 131f / cw, 215f / cw, 218f / cw);
        RectF showRect = RectUtils.scale(curRectF, scaleX, scaleY);
        Rect clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(new Rect(clipRect));
        frame.setRectPosition(showRect);

        frames.add(frame);

        cw = 320;
        // 标记图片位置
        frame = new AnimationObject(duration * 0.45f);
        frame.setAnimationInterpolation(ACCELERATE_DECELERATE);
        curRectF = new RectF(225f / cw, 89f / cw, 279f / cw, 197f / cw);
        RectF showRect2 = RectUtils.scale(curRectF, scaleX, scaleY);
        // The second rect is shifted 0.08 right after scaling, so the shift is the same whatever
        // scaleX is.
        showRect2.offset(0.08f, 0);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect2), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(new Rect(clipRect));

        frame.setRectPosition(showRect2);

        frames.add(frame);

        frame = new AnimationObject(duration * 0.8f);
        // 标记图片位置

        showRect2 = RectUtils.zoom(new RectF(showRect2), 1.025f);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect2), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(new Rect(clipRect));
        frame.setRectPosition(showRect2);
        frames.add(frame);

        frame = new AnimationObject(duration + duration * 0.45f);

        frame.setClipRect(new Rect(clipRect));
        frame.setAnimationInterpolation(ACCELERATE_DECELERATE);
        curRectF = new RectF(89f / cw, 20f / cw, 217f / cw, 278f / cw);
        RectF showRect4 = RectUtils.scale(curRectF, scaleX, scaleY);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect4), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(new Rect(clipRect));
        frame.setRectPosition(showRect4);
        frames.add(frame);

        frame = new AnimationObject(duration + duration * 0.8f);
        showRect4 = RectUtils.zoom(new RectF(showRect4), 1.2f);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect4), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(new Rect(clipRect));
        frame.setRectPosition(showRect4);
        frame.setAnimationInterpolation(ACCELERATE_DECELERATE);

        frames.add(frame);

        frame = new AnimationObject(duration + duration);
        frame.setAlpha(0.1f);
        // 标记图片位置

        showRect4 = RectUtils.zoom(new RectF(showRect4), 2);
        showRect4.offset(0.5f, 0.5f);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect4), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(new Rect(clipRect));
        frame.setRectPosition(showRect4);

        frames.add(frame);
        imageObj.setAnimationList(frames);
    }

    /**
     * Keyframes over one span for the collage's first clip: 0, 2.25, 4 and 5 for span 5, which
     * matches its 5-long range. All rects use cw 410. The last frame is zoomed by 2 and moved by
     * (-0.5, 0.5) at alpha 0.1.
     */
    private static void addFrameAnimations(MediaObject imageObj, float duration) {
        float cw = 410;
        List<AnimationObject> frames = new ArrayList<>();
        // 初始位置0
        AnimationObject frame = new AnimationObject(0);
        RectF curRectF = new RectF(0f / cw, 105f / cw, 116f / cw, 254f / cw);
        RectF showRect1 = RectUtils.scale(curRectF, scaleX, scaleY);
        Rect clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect1), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(new Rect(clipRect));
        frame.setRectPosition(showRect1);

        frames.add(frame);

        // 标记图片位置
        frame = new AnimationObject(duration * 0.45f);
        frame.setAnimationInterpolation(ACCELERATE_DECELERATE);
        curRectF = new RectF(69f / cw, 24f / cw, 338f / cw, 384f / cw);
        RectF showRect3 = RectUtils.scale(curRectF, scaleX, scaleY);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect3), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(new Rect(clipRect));
        frame.setRectPosition(showRect3);
        frames.add(frame);

        frame = new AnimationObject(duration * 0.8f);
        showRect3 = RectUtils.zoom(new RectF(showRect3), 1.2f);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect3), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(new Rect(clipRect));
        frame.setRectPosition(showRect3);
        frame.setAnimationInterpolation(ACCELERATE_DECELERATE);
        frames.add(frame);

        frame = new AnimationObject(duration);
        frame.setAlpha(0.1f);
        showRect3 = RectUtils.zoom(new RectF(showRect3), 2);
        showRect3.offset(-0.5f, 0.5f);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect3), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(new Rect(clipRect));
        frame.setRectPosition(showRect3);
        frames.add(frame);
        imageObj.setAnimationList(frames);
    }

    /**
     * Used only when the first clip is a video. A large rect, 98 to 289 by 43 to 372 over 410, is
     * zoomed by 1.2 at 0.8 of the span. At the end it moves so that its right edge sits at 0, with
     * alpha 0.8.
     */
    private static void addSwingAnimations(MediaObject imageObj, float duration, boolean needFlip) {
        float cw = 410;

        List<AnimationObject> frames = new ArrayList<>();
        // 初始位置0
        AnimationObject frame = new AnimationObject(0);
        RectF curRectF = new RectF(98f / cw, 43f / cw, 289f / cw, 372f / cw);

        RectF showRect1 = RectUtils.scale(curRectF, scaleX, scaleY);
        Rect clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect1), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(new Rect(clipRect));
        frame.setRectPosition(showRect1);

        frames.add(frame);

        // 标记图片位置
        frame = new AnimationObject(duration * 0.8f);
        // This zooms a copy, so frame 0 keeps its own scaled rect.
        showRect1 = RectUtils.zoom(new RectF(showRect1), 1.2f);

        frame.setRectPosition(showRect1);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect1), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(new Rect(clipRect));
        frames.add(frame);

        frame = new AnimationObject(duration);

        showRect1 = new RectF(showRect1);
        showRect1.offset(0 - showRect1.right, 0);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect1), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(new Rect(clipRect));
        frame.setAlpha(0.8f);
        frame.setRectPosition(showRect1);
        frames.add(frame);

        imageObj.setAnimationList(frames);
    }

    /**
     * Uses the same rect as swing. The first frame moves it so that its left edge is at 1, off the
     * right side. By 0.2 of the span it is back in place, at 0.8 it fills the scaled unit rect,
     * and at the end its right edge is at 0 with alpha 0.8. For span 5 the keyframes are at 0, 1,
     * 4 and 5.
     */
    private static void addDropAnimations(MediaObject imageObj, float duration, boolean needFlip) {
        float cw = 410;

        List<AnimationObject> frames = new ArrayList<>();

        // 初始位置0
        AnimationObject frame = new AnimationObject(0);
        RectF curRectF = new RectF(98f / cw, 43f / cw, 289f / cw, 372f / cw);
        RectF showRect1 = RectUtils.scale(curRectF, scaleX, scaleY);
        // The shift is 1 minus the left edge: with left at 98 / 410, about 0.239, the shift is
        // about 0.761, so the left edge lands on 1.
        showRect1.offset(1 - showRect1.left, 0);
        Rect clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect1), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(new Rect(clipRect));
        frame.setRectPosition(showRect1);

        frames.add(frame);

        frame = new AnimationObject(duration * 0.2f);
        RectF showRect2 = RectUtils.scale(new RectF(98f / cw, 43f / cw, 289f / cw, 372f / cw), scaleX, scaleY);
        frame.setAnimationInterpolation(ACCELERATE_DECELERATE);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect2), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(new Rect(clipRect));
        frame.setRectPosition(showRect2);
        frames.add(frame);

        frame = new AnimationObject(duration * 0.8f);
        // Unlike the full-frame rects in flash and bounce, this one goes through RectUtils.scale,
        // so it follows the aspect factors.
        showRect2 = RectUtils.scale(new RectF(0, 0, 1, 1), scaleX, scaleY);

        frame.setAnimationInterpolation(ACCELERATE_DECELERATE);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect2), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(new Rect(clipRect));
        frame.setRectPosition(showRect2);
        frames.add(frame);

        frame = new AnimationObject(duration);
        // 标记图片位置
        showRect2 = new RectF(showRect2);
        showRect2.offset(0 - showRect2.right, 0);
        clipRect = new Rect();
        MiscUtils.fixClipRect(transformRect(showRect2), imageObj.getWidth(), imageObj.getHeight(),clipRect);
        frame.setClipRect(new Rect(clipRect));
        frame.setAlpha(0.8f);
        frame.setRectPosition(showRect2);
        frames.add(frame);
        imageObj.setAnimationList(frames);
    }

}
