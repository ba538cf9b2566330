/*
 * Rebuilds a scene's media list as a combination-mode timeline. layout takes every media item out
 * of the scene, gives each a running start time and adds it back, often together with a clone that
 * continues the same media with a second animation. The private helpers build AnimationObject
 * keyframe lists, grouped into AnimationGroups, that cut the picture into columns or rows sliding
 * in or out, or that move a crop between the full layout crop and a halved one. Every helper reads
 * the static aspectRatio, bandRect and layoutRect that layout sets first, so layout must run
 * before them, and overlapping calls share that state. Positions are normalized rects, while crops
 * are pixel rects that MiscUtils.fixClipRect computes from the mapped layout rect and the media's
 * width and height.
 */
package com.dordavia.effect;

import android.graphics.Rect;
import android.graphics.RectF;

import com.vecore.exception.InvalidArgumentException;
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

/**
 * Holds only static state and static methods; layout is the only public method, and each private
 * helper depends on the fields it sets.
 */
class CombinationLayoutHelper {
    /**
     * Normalized full-height band used by the column wipes and by the second item's clone. layout
     * overwrites it on each call: about 0.154–0.654 for 16:9, 0.2–0.8 for a square, the whole
     * frame otherwise. The initial value equals the 16:9 case.
     */
    private static RectF bandRect = new RectF(0.153846154f, 0, 0.65384614f, 1);
    /**
     * Base rect for the current aspect ratio, built in layout by RectUtils.createBaseRect. It
     * stays null until layout has run, and mapToLayout needs it set.
     */
    private static RectF layoutRect;

    /**
     * Set from layout's argument; the strip, row and exit helpers compare it exactly against 16/9F
     * or 17/30F to choose how many rows or columns to cut.
     */
    private static float aspectRatio;//视频的宽高比

    public static void layout(Scene scene, float aspectRatio) {
        // The ratio and the band rect are kept in static fields that later helpers read. Calls
        // from two threads at once would see each other's values.
        CombinationLayoutHelper.aspectRatio = aspectRatio;
        // Exact float equality: only a value equal to 16 / 9F selects the 16:9 band, and a nearby
        // value such as 1.777f falls through to the full-frame band.
        if (CombinationLayoutHelper.aspectRatio == 16 / 9F) {
            bandRect.set(0.153846154f, 0, 0.65384614f, 1);
        } else if (CombinationLayoutHelper.aspectRatio == 1f) {
            bandRect.set(0.2f, 0, 0.8f, 1);
        } else {
            bandRect.set(0, 0, 1, 1);
        }

        scene.setPermutationMode(PermutationMode.COMBINATION_MODE);
        layoutRect = RectUtils.createBaseRect(aspectRatio);
        List<MediaObject> mediaObjectList = new ArrayList<>();

        // The items are copied first because the list from getAllMedia is cleared on the next
        // lines, and each item is then added back through addMedia in the new order, with clones
        // placed after their originals.
        mediaObjectList.addAll(scene.getAllMedia());
        int size = mediaObjectList.size();
        scene.getAllMedia().clear();

        // Running start time of the next piece on the scene timeline; each iteration moves it past
        // the last object it placed.
        float startTimelineF = 0;
        // An empty scene stays empty, since the loop body never runs.
        for (int i = 0; i < size; i++) {
            MediaObject mediaObject = mediaObjectList.get(i);
            // Every item first gets a one-unit span. The wipe branches keep it, and the other
            // branches replace it with their own length; durationF reads back whichever span is
            // current.
            mediaObject.setTimelineRange(startTimelineF, startTimelineF + 1);

            float durationF = mediaObject.getTimelineTo() - mediaObject.getTimelineFrom();

            // The first item drops any earlier crop and plays from its start, then zooms out over
            // the whole frame.
            if (i == 0) {
                mediaObject.setClipRectF(null);
                if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                    // For video, playback runs from the start to the end of the source.
                    mediaObject.setTimeRange(0, mediaObject.getIntrinsicDuration());
                }
                // Example: a 10 s video gets the span 0–4 and a 2.5 s video gets 0–2.5; durationF
                // is read again so the final advance matches the shortened span.
                mediaObject.setTimelineRange(startTimelineF, startTimelineF + Math.min(4, mediaObject.getIntrinsicDuration()));
                durationF = mediaObject.getTimelineTo() - mediaObject.getTimelineFrom();
                mediaObject.setAnimationList(createZoomOutAnimations(mediaObject, durationF, new RectF(0, 0, 1, 1)));
                scene.addMedia(mediaObject);
            } else if (i == 1) {
                // The original runs a four-column wipe inside bandRect during its one-unit span;
                // the fresh Rect receives the halved crop that the wipe computes.
                applyColumnWipeAnimation(mediaObject, new Rect());
                scene.addMedia(mediaObject);

                // The clone starts right after the one-second wipe. It shows the same media inside
                // bandRect for 4 seconds and zooms out.
                startTimelineF += durationF;
                MediaObject object = mediaObject.clone();
                object.clearAnimationGroup();
                object.setClipRectF(null);

                if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                    // The clone's video starts at an offset equal to the original's line duration
                    // rather than at 0.
                    object.setTimeRange(mediaObject.getLineDuration(), object.getIntrinsicDuration());
                }

                object.setTimelineRange(startTimelineF, startTimelineF + 4);
                durationF = object.getTimelineTo() - object.getTimelineFrom();
                object.setAnimationList(createZoomOutAnimations(object, durationF, new RectF(bandRect)));
                scene.addMedia(object);
            } else if (i == size - 1 && i > 2) {
                // The last item holds a 3-unit static shot whose crop narrows from the full layout
                // crop to the halved one, then a 2-unit clone clears the frame with row wipes.
                mediaObject.setTimelineRange(startTimelineF, startTimelineF + 3);
                Rect clipRect = new Rect();

                RectF layoutF = new RectF(0, 0, 1, 1);
                RectF rect = mapToLayout(layoutF);
                MiscUtils.fixClipRect(rect, mediaObject.getWidth(), mediaObject.getHeight(), clipRect);

                // The halved crop ends the static shot and is also passed as the crop the row wipe
                // slices, so both pieces share the same framing.
                clipRect = RectUtils.scaleRect(clipRect, 0.5f);

                List<AnimationObject> list = createStaticAnimations(mediaObject, new Rect(clipRect),
                        layoutF);

                mediaObject.setAnimationList(list);
                scene.addMedia(mediaObject);
                durationF = mediaObject.getTimelineTo() - mediaObject.getTimelineFrom();
                MediaObject object = mediaObject.clone();
                object.clearAnimationGroup();

                startTimelineF += durationF;
                object.setTimelineRange(startTimelineF, startTimelineF + 2);

                if (object.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                    // The clone's video continues from the original's line duration when that is
                    // shorter than the source; otherwise it restarts at 0. Example: a line
                    // duration of 3 with a 2 s source restarts from 0.
                    object.setTimeRange(mediaObject.getLineDuration() < object.getIntrinsicDuration()
                            ? mediaObject.getLineDuration() : 0, object.getIntrinsicDuration());
                }

                applyRowWipeAnimation(object, new Rect(clipRect));
                scene.addMedia(object);
                // durationF becomes the clone's 2-unit span, so the final advance moves the start
                // time past the clone.
                durationF = object.getTimelineTo() - object.getTimelineFrom();
            } else {
                Rect clipRect = new Rect();
                RectF layoutF;
                // Middle items cycle with the index. Index 2 gives a static shot then a column
                // exit. Indices 4, 7 and so on give a vertical strip wipe. Indices 3, 6 and so on
                // give a column wipe.
                switch (i % 3) {
                    case 2:
                        // Index 2, 5, and so on: a 4-unit static shot over the full layout,
                        // followed by a 2-unit clone whose columns leave upward. The crop halved
                        // below is both the end crop of the shot and the crop the exit columns
                        // split.
                        mediaObject.setTimelineRange(startTimelineF, startTimelineF + 4);

                        RectF layoutRectF = new RectF(0, 0, 1, 1);
                        RectF rect = mapToLayout(layoutRectF);
                        MiscUtils.fixClipRect(rect, mediaObject.getWidth(), mediaObject.getHeight(), clipRect);

                        clipRect = RectUtils.scaleRect(clipRect, 0.5f);

                        List<AnimationObject> list = createStaticAnimations(mediaObject, new Rect(clipRect),
                                layoutRectF);

                        mediaObject.addAnimationGroup(new AnimationGroup(list));
                        scene.addMedia(mediaObject);
                        // The step is the line duration of the 4 s static shot. The clone's video
                        // goes on from that same offset, or from its start when the source is no
                        // longer than the shot.
                        startTimelineF += mediaObject.getLineDuration();
                        MediaObject object = mediaObject.clone();
                        object.clearAnimationGroup();
                        if (object.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                            object.setTimeRange(mediaObject.getLineDuration() < object.getIntrinsicDuration()
                                    ? mediaObject.getLineDuration() : 0, object.getIntrinsicDuration());
                        }

                        object.setTimelineRange(startTimelineF, startTimelineF + 2);

                        applyColumnExitAnimation(object, new Rect(clipRect));
                        scene.addMedia(object);
                        // With durationF at 2, the advances add up to the shot's line duration
                        // plus 2, so the next item starts right after the clone.
                        durationF = object.getTimelineTo() - object.getTimelineFrom();
                        break;
                    case 1:
                        // The original slides in horizontal strips from the right during its
                        // one-unit span. clipRect receives the full, unhalved layout crop, and
                        // layoutF receives the full frame.
                        layoutF = applyVerticalStripAnimation(mediaObject, clipRect);
                        scene.addMedia(mediaObject);

                        startTimelineF += mediaObject.getLineDuration();
                        object = mediaObject.clone();
                        object.clearAnimationGroup();
                        // The 3-unit clone starts where the strips end and shows the whole frame,
                        // its crop narrowing from clipRect to half of it over the span.
                        object.setTimelineRange(startTimelineF, startTimelineF + 3);

                        if (object.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                            object.setTimeRange(mediaObject.getLineDuration(), object.getIntrinsicDuration());
                        }

                        durationF = object.getTimelineTo() - object.getTimelineFrom();
                        object.setAnimationList(createShowAnimations(object, durationF, new RectF(layoutF),
                                new Rect(clipRect)));
                        scene.addMedia(object);
                        break;
                    default:
                        //竖
                        startTimelineF -= 0.2f * durationF;
                        mediaObject.setTimelineRange(startTimelineF, startTimelineF + 1);
                        // layoutF comes back as a copy of bandRect and clipRect as the halved band
                        // crop. The 3-unit clone shows that band while its crop narrows to half of
                        // clipRect.
                        layoutF = applyColumnWipeAnimation(mediaObject, clipRect);
                        scene.addMedia(mediaObject);
                        startTimelineF += mediaObject.getLineDuration();
                        object = mediaObject.clone();
                        object.clearAnimationGroup();
                        object.setTimelineRange(startTimelineF, startTimelineF + 3);

                        if (object.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                            object.setTimeRange(mediaObject.getLineDuration(), object.getIntrinsicDuration());
                        }
                        durationF = object.getTimelineTo() - object.getTimelineFrom();
                        object.setAnimationList(createShowAnimations(object, durationF, new RectF(layoutF),
                                new Rect(clipRect)));
                        scene.addMedia(object);
                        break;
                }
            }

            // Every branch leaves durationF at the span of the last object it added, so this step
            // places the next item right after it.
            startTimelineF += durationF;
        }
    }

    /**
     * Maps a normalized rect into layoutRect. The result is what fixClipRect turns into a pixel
     * crop for the media's width and height.
     */
    private static RectF mapToLayout(RectF rect) {
        return RectUtils.mapToRect(layoutRect, rect);
    }

    /**
     * 水平 竖着走的
     */
    private static RectF applyColumnWipeAnimation(MediaObject media, Rect clipRect) {
        // Keyframe times are fractions of the line duration: offsets is when a column starts to
        // move (images only), and targets is when it lands. Videos use one timing for all four
        // columns, while images stagger them.
        float[] offsets = null, targets = null;
        boolean isImage = media.getMediaType() == MediaType.MEDIA_IMAGE_TYPE;
        if (isImage) {
            offsets = new float[]{
                    0.1f, 0.15f, 0.1f, 0.2f
            };
            targets = new float[]{
                    0.7f, 0.75f, 0.8f, 0.85f
            };
        } else {
            offsets = new float[]{
                    0.1f, 0.1f, 0.1f, 0.1f
            };
            targets = new float[]{
                    0.7f, 0.7f, 0.7f, 0.7f
            };
        }
        final int count = offsets.length;

        // Works inside bandRect. The crop for the band is computed, then halved, and the halved
        // crop is both written to clipRect for the caller and set as the media's clip.
        RectF rectF = new RectF(bandRect);

        Rect fullClip = new Rect();
        RectF rect = mapToLayout(rectF);
        MiscUtils.fixClipRect(rect, media.getWidth(), media
                .getHeight(), fullClip);

        //每一层占有空间
        RectF elementSpace = new RectF(rectF.left, rectF.top, rectF.left + rectF.width() / count,
                rectF.bottom);
        //缩小0.5 ,一半
        RectF clip = RectUtils.scaleRect(new RectF(fullClip), 0.5f);

        clipRect.set((int) clip.left, (int) clip.top,
                (int) clip.right, (int) clip.bottom);
        media.setClipRectF(clip);

        // A failure to apply the filter is only printed; the wipe is still built.
        try {
            media.changeFilter(new VisualFilterConfig(1));
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }

        // Positions split the band evenly as floats, but the crop width is truncated to whole
        // pixels, so up to count − 1 pixels at the right of the crop are left out. Example: a 403
        // px crop gives 100 px slices and skips 3 px.
        float columnWidth = rectF.width() / count;
        int width = (int) (clip.width() / count);
        Rect elementClipRect = new Rect(
                (int) clip.left, (int) clip.top,
                (int) (clip.left + width), (int) clip.bottom);

        float duration = media.getLineDuration();

        // Each column starts frameHeight × (i + 1) frame heights below its place: the first 1
        // below and the fourth 4 below, so later columns travel further in the same time.
        int frameHeight = 1;

        for (int i = 0; i < count; i++) {
            //每一个元素进行公共裁减区域和动画
            elementClipRect = new Rect(elementClipRect);
            if (i > 0) {
                elementClipRect.offset(width, 0);
            }
            //每一层的位置
            elementSpace = new RectF(elementSpace);
            if (i > 0) {
                elementSpace.offset(columnWidth, 0);
            }

            RectF elementStartSpace = new RectF(elementSpace);
            //整体开始，按照行 往下动
            elementStartSpace.offset(0, frameHeight * (i + 1));

            List<AnimationObject> list = new ArrayList<>();
            // Image columns get an extra hold keyframe and stay below the frame until duration ×
            // offsets[i], while video columns move from time 0. Example with a 1 s line duration:
            // image column 3 waits until 0.2 s and lands at 0.85 s.
            if (isImage) {
                AnimationObject startObject = new AnimationObject(0);
                startObject.setRectPosition(elementStartSpace);
                startObject.setClipRect(new Rect(elementClipRect));
                list.add(startObject);
                startObject = new AnimationObject(duration * offsets[i]);
                startObject.setRectPosition(elementStartSpace);
                startObject.setClipRect(new Rect(elementClipRect));
                list.add(startObject);
            } else {
                AnimationObject startObject = new AnimationObject(0);
                startObject.setRectPosition(elementStartSpace);
                startObject.setClipRect(new Rect(elementClipRect));
                list.add(startObject);
            }
            AnimationObject animationObject = new AnimationObject(duration * targets[i]);
            animationObject.setRectPosition(elementSpace);
            animationObject.setClipRect(new Rect(elementClipRect));
            // Even columns ease in and out, and odd columns only decelerate. The keyframe at the
            // full duration then holds each column in place after it lands.
            animationObject.setAnimationInterpolation(i % 2 == 0 ? AnimationObject.AnimationInterpolation.ACCELERATE_DECELERATE
                    : AnimationObject.AnimationInterpolation.DECELERATE);
            list.add(animationObject);

            animationObject = new AnimationObject(duration);
            animationObject.setRectPosition(elementSpace);
            animationObject.setClipRect(new Rect(elementClipRect));
            list.add(animationObject);
            // Each column is its own group spanning 0 to the line duration, so all four animate in
            // parallel on the one media object.
            AnimationGroup group = new AnimationGroup(0, duration, list);
            media.addAnimationGroup(group);
        }
        // Returns a copy of bandRect, which layout uses as the show rect of the clone that
        // follows.
        return rectF;
    }

    /**
     * 水平 横着走的
     */
    private static RectF applyVerticalStripAnimation(MediaObject media, Rect clipRect) {
        // The strips cover the full frame. clipRect is filled with the unhalved crop of the whole
        // layout, and the caller reuses it for the next clone.
        RectF rectF = new RectF(0, 0, 1, 1);
        MiscUtils.fixClipRect(mapToLayout(rectF), media.getWidth(), media
                .getHeight(), clipRect);
        // Times are in tenths of the line duration (duration / 10 × value). 16:9 uses seven strips
        // and other ratios nine. Image strips start at staggered times, while video strips all
        // start at 0 and land at 0.8 of the duration.
        float[] offsets = null, targets = null;

        if (media.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
            if (aspectRatio == 16 / 9F) {
                offsets = new float[]{
                        0.1f, 2f, 0f, 1.5f, 0.5f, 1.5f, 3f
                };
                targets = new float[]{
                        6f, 6.5f, 7f, 7.5f, 7.8f, 8f, 8.2f
                };
            } else {
                offsets = new float[]{
                        0.1f, 2f, 0f, 1.5f, 0.5f, 1.5f, 3f, 3.5f, 4f
                };
                targets = new float[]{
                        6f, 6.5f, 7f, 7.5f, 7.8f, 8f, 8.2f, 8.3f, 8.5f
                };
            }
        } else {
            if (aspectRatio == 16 / 9F) {
                offsets = new float[]{
                        0f, 0f, 0f, 0f, 0f, 0f, 0f
                };
                targets = new float[]{
                        8f, 8f, 8f, 8f, 8f, 8f, 8f
                };
            } else {
                offsets = new float[]{
                        0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f
                };
                targets = new float[]{
                        8f, 8f, 8f, 8f, 8f, 8f, 8f, 8f, 8f
                };
            }

        }
        final int count = offsets.length;
        RectF elementSpace = new RectF(rectF.left, rectF.top, rectF.right, rectF.top + rectF.height() /
                count);

        float bandHeight = rectF.height() / count;
        // Strip crops use integer division, so the leftover pixel rows at the bottom of clipRect
        // fall outside every strip. Example: 1080 px over 7 strips gives 154 px each and leaves 2
        // px.
        int height = clipRect.height() / count;
        Rect elementClipRect = new Rect(
                clipRect.left, clipRect.top, clipRect.right, clipRect.top + height);

        float duration = media.getLineDuration();
        boolean isImage = media.getMediaType() == MediaType.MEDIA_IMAGE_TYPE;
        for (int i = 0; i < count; i++) {
            elementClipRect = new Rect(elementClipRect);
            if (i > 0) {
                //裁减区域下移动高度
                elementClipRect.offset(0, height);
            }
            //每个点的区域rect位置
            elementSpace = new RectF(elementSpace);
            if (i > 0) {
                //按照区间量移动
                elementSpace.offset(0, bandHeight);
            }
            RectF elementStartSpace = new RectF(elementSpace);
            //每个元素开始动画的从右向左的位置
            elementStartSpace.offset(1, 0);
            List<AnimationObject> list = new ArrayList<>();
            AnimationObject animationObject;
            if (isImage) {
                animationObject = new AnimationObject(0);
                animationObject.setClipRect(elementClipRect);
                animationObject.setRectPosition(elementStartSpace);
                list.add(animationObject);
                // Image strips hold off-screen until offsets[i] tenths. The offsets are not
                // ordered, so strip 2, with offset 0, starts first. Example for 16:9, strip 1: it
                // leaves at 0.2 and lands at 0.65 of the line duration.
                animationObject = new AnimationObject(duration / 10 * offsets[i]);
            } else {
                //横向裁减图
                animationObject = new AnimationObject(duration / 10 * offsets[i]);
                // Video strips start a further 0.5 frame widths to the right per index. Since all
                // of them land at 0.8 of the duration, lower strips travel further and move
                // faster.
                elementStartSpace.offset(0.5f * i, 0);
            }

            animationObject.setRectPosition(elementStartSpace);
            animationObject.setClipRect(elementClipRect);
            list.add(animationObject);
            animationObject = new AnimationObject(duration / 10 * targets[i]);
            animationObject.setRectPosition(elementSpace);
            animationObject.setClipRect(elementClipRect);
            animationObject.setAnimationInterpolation(i % 2 == 0 ? AnimationObject.AnimationInterpolation.ACCELERATE_DECELERATE
                    : AnimationObject.AnimationInterpolation.DECELERATE);
            list.add(animationObject);
            animationObject = new AnimationObject(duration);
            animationObject.setRectPosition(elementSpace);
            animationObject.setClipRect(elementClipRect);
            list.add(animationObject);
            // Each strip is a separate group on the media, so the strips animate in parallel.
            AnimationGroup group = new AnimationGroup(list);
            media.addAnimationGroup(group);
        }
        return rectF;
    }

    /**
     * 水平 横着走的全屏
     */
    private static void applyRowWipeAnimation(MediaObject media, Rect clipRect) {
        // Rows cover the full frame and slice the crop passed in. The duration is the media's
        // timeline span rather than its line duration, so the keyframes follow the 2-unit span the
        // caller set before this call.
        RectF rectF = new RectF(0, 0, 1, 1);
        float[] offsets = null;
        float[] targets = null;

        // 16:9 cuts six rows and other ratios eight. Image rows hold in place until offsets[i]
        // tenths of the span before moving, while video rows move from 0.
        boolean isImage = media.getMediaType() == MediaType.MEDIA_IMAGE_TYPE;
        if (isImage) {
            if (aspectRatio == 16 / 9F) {
                offsets = new float[]{
                        0.1f, 1.5f, 1f, 1.2f, 1.9f, 2.3f
                };
                targets = new float[]{
                        5f, 5.5f, 6f, 6.5f, 7f, 7.5f
                };
            } else {
                offsets = new float[]{
                        0.1f, 1.5f, 1f, 1.2f, 1.9f, 2.3f, 2.5f, 3f
                };
                targets = new float[]{
                        5f, 5.5f, 6f, 6.5f, 7f, 7.5f, 7.8f, 8.1f
                };
            }

        } else {
            if (aspectRatio == 16 / 9F) {
                offsets = new float[]{
                        0f, 0f, 0f, 0f, 0f, 0f
                };
                targets = new float[]{
                        8f, 8f, 8f, 8f, 8f, 8f
                };
            } else {
                offsets = new float[]{
                        0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f
                };
                targets = new float[]{
                        8f, 8f, 8f, 8f, 8f, 8f, 8f, 8f
                };
            }

        }

        final int count = offsets.length;
        RectF elementSpace = new RectF(rectF.left, rectF.top, rectF.right, rectF.top + rectF.height() /
                count);

        float bandHeight = rectF.height() / count;
        // Row crops are whole-pixel slices of clipRect, so a remainder below the last row is left
        // out, as with the strips.
        int height = clipRect.height() / count;
        Rect elementClipRect = new Rect(
                clipRect.left, clipRect.top, clipRect.right, clipRect.top + height);

        float duration = media.getTimelineTo() - media.getTimelineFrom();
        for (int i = 0; i < count; i++) {
            elementClipRect = new Rect(elementClipRect);
            if (i > 0) {
                elementClipRect.offset(0, height);
            }
            elementSpace = new RectF(elementSpace);
            if (i > 0) {
                elementSpace.offset(0, bandHeight);
            }

            List<AnimationObject> list = new ArrayList<>();
            AnimationObject animationObject;
            if (isImage) {
                animationObject = new AnimationObject(0);
                animationObject.setRectPosition(elementSpace);
                animationObject.setClipRect(new Rect(elementClipRect));
                list.add(animationObject);
                animationObject = new AnimationObject(duration / 10 * offsets[i]);
                animationObject.setRectPosition(elementSpace);
                animationObject.setClipRect(new Rect(elementClipRect));
                list.add(animationObject);
            } else {
                animationObject = new AnimationObject(0);
                animationObject.setRectPosition(elementSpace);
                animationObject.setClipRect(new Rect(elementClipRect));
                list.add(animationObject);
            }
            // Every row ends exactly at the span's end. Image rows end one frame width to the
            // left, and video rows end a further 0.5 × (count − i) left, so upper rows travel
            // further and faster. Example: with six video rows, row 0 ends at −4 and row 5 at
            // −1.5.
            animationObject = new AnimationObject(duration);
            RectF targetRectF = new RectF(elementSpace);
            if (isImage) {
                targetRectF.offset(-1, 0);
            } else {
                targetRectF.offset(-1 + -0.5f * (count - i), 0);
            }
            animationObject.setClipRect(new Rect(elementClipRect));//固定图片区域
            animationObject.setRectPosition(targetRectF);//按照比例移动比例
            animationObject.setAnimationInterpolation(AnimationObject.AnimationInterpolation.ACCELERATE_DECELERATE);
            list.add(animationObject);
            AnimationGroup group = new AnimationGroup(list);
            media.addAnimationGroup(group);
        }
    }

    private static List<AnimationObject> createZoomOutAnimations(MediaObject mediaObject, float duration
            , RectF space) {
        // Two keyframes at the same position: at 0 the crop is half the layout crop of space, and
        // at the duration it is the full crop, with deceleration, so the visible area widens over
        // the span.
        List<AnimationObject> animationObjects = new ArrayList<>();
        AnimationObject animationObject = new AnimationObject(0);
        animationObject.setRectPosition(space);
        Rect clipRect = new Rect();
        MiscUtils.fixClipRect(mapToLayout(space), mediaObject.getWidth(), mediaObject.getHeight(),
                clipRect);

        RectF clip = RectUtils.scaleRect(new RectF(clipRect), 0.5f);

        // The first keyframe gets its own Rect, so refilling clipRect for the last keyframe does
        // not change it.
        animationObject.setClipRect(new Rect((int) clip.left, (int) clip.top, (int) clip.right, (int)
                clip.bottom));
        // Also sets the media's show rect to space and clears its filter with null; a failure to
        // clear is only printed.
        mediaObject.setShowRectF(space);
        try {
            mediaObject.changeFilter(null);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        animationObjects.add(animationObject);
        animationObject = new AnimationObject(duration);
        animationObject.setAnimationInterpolation(AnimationObject.AnimationInterpolation.DECELERATE);
        animationObject.setRectPosition(space);
        MiscUtils.fixClipRect(mapToLayout(space), mediaObject.getWidth(), mediaObject.getHeight(),
                clipRect);
        animationObject.setClipRect(clipRect);
        animationObjects.add(animationObject);
        return animationObjects;
    }

    private static List<AnimationObject> createShowAnimations(MediaObject mediaObject, float duration
            , RectF space, Rect clip) {
        // Sets the media's show rect and clip to copies of the inputs, then keyframes the given
        // crop at 0 and half of it at the duration, with no change of position.
        mediaObject.setShowRectF(new RectF(space));
        mediaObject.setClipRectF(new RectF(clip));
        List<AnimationObject> animationObjects = new ArrayList<>();
        AnimationObject animationObject = new AnimationObject(0);
        animationObject.setRectPosition(space);
        animationObject.setClipRect(new Rect(clip));
        animationObjects.add(animationObject);

        animationObject = new AnimationObject(duration);
        animationObject.setRectPosition(new RectF(space));
        animationObject.setClipRect(RectUtils.scaleRect(clip, 0.5f));
        animationObjects.add(animationObject);
        return animationObjects;
    }

    private static List<AnimationObject> createStaticAnimations(MediaObject media, Rect clip, RectF
            space) {
        // Uses the line duration. The start crop is computed again from the layout crop of space,
        // and the end crop is the Rect passed in, which both callers hand over as a copy of the
        // halved crop, so the position stays fixed while the crop narrows.
        float duration = media.getLineDuration();
        List<AnimationObject> list = new ArrayList<>();
        AnimationObject animationObject = new AnimationObject(0);
        animationObject.setRectPosition(space);
        Rect clipRect = new Rect();
        MiscUtils.fixClipRect(mapToLayout(space), media.getWidth(), media
                .getHeight(), clipRect);
        animationObject.setClipRect(clipRect);
        media.setShowRectF(space);
        list.add(animationObject);
        animationObject = new AnimationObject(duration);
        animationObject.setRectPosition(space);
        animationObject.setClipRect(clip);
        list.add(animationObject);
        return list;
    }

    /**
     * 竖条分列，向上移出
     */
    private static RectF applyColumnExitAnimation(MediaObject media, Rect clipRect) {
        // Only an aspect ratio exactly equal to 17/30F gives five columns; every other ratio gives
        // seven. Times are tenths of the line duration.
        float[] offsets = null, targets = null;
        boolean isImage = media.getMediaType() == MediaType.MEDIA_IMAGE_TYPE;
        if (isImage) {
            if (aspectRatio == 17 / 30F) {
                offsets = new float[]{
                        0.1f, 1.5f, 1f, 2f, 2.1f
                };
                targets = new float[]{
                        9f, 8.5f, 8f, 10f, 9.4f
                };
            } else {
                offsets = new float[]{
                        0.1f, 1.5f, 1f, 2f, 2.1f, 2.5f, 1.9f
                };
                targets = new float[]{
                        9f, 8.5f, 8f, 10f, 9.4f, 8.3f, 9.9f
                };
            }

        } else {
            if (aspectRatio == 17 / 30F) {
                offsets = new float[]{
                        0f, 0f, 0f, 0f, 0f
                };
                targets = new float[]{
                        10f, 10f, 10f, 10f, 10f
                };
            } else {
                offsets = new float[]{
                        0f, 0f, 0f, 0f, 0f, 0f, 0f
                };
                targets = new float[]{
                        10f, 10f, 10f, 10f, 10f, 10f, 10f
                };
            }
        }
        final int count = offsets.length;

        RectF rectF = new RectF(0, 0, 1, 1);

        Rect clip = new Rect();
        RectF layout = mapToLayout(rectF);
        MiscUtils.fixClipRect(layout, media.getWidth(), media
                .getHeight(), clip);
        //每一层占有空间
        RectF elementSpace = new RectF(rectF.left, rectF.top, rectF.left + rectF.width() / count,
                rectF.bottom);
        //缩小0.5 ,一半
        clip = RectUtils.scaleRect(new Rect(clip), 0.5f);

        // clipRect receives the halved crop for the caller. Column crops are whole-pixel slices of
        // it, so up to count − 1 pixels on the right are skipped.
        clipRect.set(clip.left, clip.top, clip.right, clip.bottom);

        float columnWidth = rectF.width() / count;
        int width = clip.width() / count;
        Rect elementClipRect = new Rect(
                clip.left, clip.top, clip.left + width, clip.bottom);

        float duration = media.getLineDuration();
        for (int i = 0; i < count; i++) {
            //每一个元素进行公共裁减区域和动画
            elementClipRect = new Rect(elementClipRect);
            if (i > 0) {
                elementClipRect.offset(width, 0);
            }
            //每一层的位置
            elementSpace = new RectF(elementSpace);
            if (i > 0) {
                elementSpace.offset(columnWidth, 0);
            }


            List<AnimationObject> list = new ArrayList<>();
            if (isImage) {
                AnimationObject startObject = new AnimationObject(0);
                startObject.setRectPosition(new RectF(elementSpace));
                startObject.setClipRect(elementClipRect);
                list.add(startObject);
                startObject = new AnimationObject(duration / 10 * offsets[i]);
                startObject.setRectPosition(new RectF(elementSpace));
                startObject.setClipRect(elementClipRect);
                list.add(startObject);
            } else {
                AnimationObject startObject = new AnimationObject(0);
                startObject.setRectPosition(new RectF(elementSpace));
                startObject.setClipRect(new Rect(elementClipRect));
                list.add(startObject);
            }

            // Image columns rise one frame height, each moving from offsets[i] to targets[i]
            // tenths, then hold off-screen until the end; a target of 10 lands exactly at the
            // duration. Example: column 3 leaves at 0.2 and lands at 1.0 of the duration.
            if (isImage) {
                AnimationObject animationObject = new AnimationObject(duration / 10 * targets[i]);
                RectF rectF2 = new RectF(elementSpace);
                rectF2.offset(0, -1);
                animationObject.setRectPosition(rectF2);
                animationObject.setClipRect(elementClipRect);
                animationObject.setAnimationInterpolation(i % 2 == 0 ? AnimationObject.AnimationInterpolation.ACCELERATE_DECELERATE
                        : AnimationObject.AnimationInterpolation.DECELERATE);
                list.add(animationObject);
                animationObject = new AnimationObject(duration);
                animationObject.setRectPosition(rectF2);
                animationObject.setClipRect(elementClipRect);
                list.add(animationObject);
            } else {
                // Video columns all move from 0 to the duration and rise 1 + 0.5 × i frame
                // heights, so columns further right travel further and faster. With seven columns,
                // the last rises 4 heights.
                AnimationObject animationObject;
                RectF rectF2 = new RectF(elementSpace);
                rectF2.offset(0, -1 + -0.5f * i);
                animationObject = new AnimationObject(duration);
                animationObject.setAnimationInterpolation(i % 2 == 0 ? AnimationObject.AnimationInterpolation.ACCELERATE_DECELERATE
                        : AnimationObject.AnimationInterpolation.DECELERATE);
                animationObject.setRectPosition(rectF2);
                animationObject.setClipRect(elementClipRect);
                list.add(animationObject);
            }

            AnimationGroup group = new AnimationGroup(list);
            media.addAnimationGroup(group);
        }
        return rectF;
    }
}
