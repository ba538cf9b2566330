/*
 * Builds the timed CaptionLiteObject frames that animate stickers, using each sticker's effect
 * template, looked up by style id through EffectManager. For each sticker, exportSticker first
 * fixes the rect in render-area fractions. It reuses the stored show rect when the sticker's
 * proportion matches the render area, and otherwise lays the sticker out again through a
 * StickerView. It then adds caption frames according to the template's segments, its single frame,
 * or a cycle over all frames. Each caption gets a timeline range inside the sticker's start and
 * end and is stored on the sticker.
 */
package com.dordavia.sticker;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.vecore.VirtualVideo;
import com.vecore.exception.InvalidArgumentException;
import com.vecore.models.VisualFilterConfig;
import com.vecore.models.caption.CaptionLiteObject;
import com.dordavia.effect.EffectManager;
import com.dordavia.model.StickerInfo;
import com.dordavia.model.EffectTemplate;
import com.dordavia.model.TemplateSegment;
import com.dordavia.model.TemplateItem;
import com.dordavia.ui.StickerView;
import com.dordavia.utils.TimeUtils;

import java.util.ArrayList;

/**
 * Converts sticker settings into timed CaptionLiteObject frames for a render area of width by
 * height, working either on a list of stickers or on one sticker.
 */
public class StickerExporter {
    /**
     * Needed to build the temporary StickerView and every CaptionLiteObject.
     */
    private Context context;
    private final String TAG = "StickerExportHandler";

    private final float width;
    private final float height;

    /**
     * Only one of sticker and stickers is set, by whichever constructor ran; export checks
     * stickers first.
     */
    private StickerInfo sticker;
    private ArrayList<StickerInfo> stickers;

    /**
     * The int width and height are kept as floats so the later divisions give fractional positions
     * instead of truncating.
     */
    public StickerExporter(Context context, ArrayList<StickerInfo> stickers, int width, int height) {
        this.context = context;
        this.stickers = stickers;
        this.width = width;
        this.height = height;
    }

    public StickerExporter(Context context, StickerInfo sticker, int width, int height) {
        this.context = context;
        this.sticker = sticker;
        this.width = width;
        this.height = height;
    }

    /**
     * In list mode only the captions stored on each sticker are rebuilt. In single mode the old
     * captions are also taken out of video and the new ones pushed into it. A null
     * video still rebuilds the captions.
     */
    public void export(VirtualVideo video) {
        if (null != stickers) {
            for (StickerInfo sticker : stickers) {
                sticker.resetCaptions();
                // A sticker whose style id has no template keeps the empty caption list left by
                // resetCaptions.
                EffectTemplate effectTemplate = EffectManager.getInstance().getTemplate(sticker.getStyleId());
                if (null != effectTemplate) {
                    exportSticker(sticker, effectTemplate);
                }
            }
        } else if (null != sticker) {
            // Old captions are removed before resetCaptions, while the sticker still holds
            // references to the objects that video knows about.
            if (null != video) {
                sticker.removeCaptions(video);
            }
            sticker.resetCaptions();
            EffectTemplate effect = EffectManager.getInstance().getTemplate(sticker.getStyleId());
            if (null != effect) {
                exportSticker(sticker, effect);
            }
            if (null != video) {
                ArrayList<CaptionLiteObject> captionLiteObjects = sticker.getCaptions();
                for (int i = 0; i < captionLiteObjects.size(); i++) {
                    video.updateSubtitleObject(captionLiteObjects.get(i));
                }
            }
        }
    }

    /**
     * Turns the pixel show rect into a fraction of the render area. For example, left 180 with
     * width 720 gives 0.25.
     */
    private RectF toRectF(StickerInfo stickerInfo) {
        Rect rect = stickerInfo.getShowRect();
        return new RectF(rect.left / width, rect.top / height, rect.right / width,
                rect.bottom / height);
    }

    /**
     * Lays the text out through a temporary StickerView, stores the resulting pixel rect on the
     * sticker and writes the same rect, divided by the size, into outRectF. The view is recycled
     * once its rect has been read.
     */
    private void layoutSticker(StickerInfo stickerInfo,
                               EffectTemplate effectTemplate, String framePath, int stickerWidth, int stickerHeight,
                               RectF outRectF) {
        // Empty text falls back to the template's default text, and a text color of -1 falls back
        // to its default color.
        StickerView stickerView = new StickerView(context, stickerInfo.getRotateAngle(),
                TextUtils.isEmpty(stickerInfo.getText()) ? effectTemplate.getDefaultText() : stickerInfo
                        .getText(),
                stickerInfo.getTextColor() == -1 ? effectTemplate.getDefaultTextColor() : stickerInfo
                        .getTextColor(), stickerInfo.getShadowColor(), stickerInfo.getTextSize(),
                new Point((int) width, (int) height), new Point(stickerWidth,
                stickerHeight), stickerInfo.getFontPath(), stickerInfo.getCenter(),
                effectTemplate, framePath);
        Rect stickerRect = stickerView.getShowRect();

        stickerInfo.setShowRect(stickerRect);
        outRectF.set(stickerRect.left / width,
                stickerRect.top / height, stickerRect.right / width,
                stickerRect.bottom / height);
        stickerView.recycle();
    }

    /**
     * Chooses by segment count first. Two or three segments mean an intro played once, then a
     * looping middle, and with three segments an outro. Otherwise, a template with one frame is
     * shown for the whole span, and any other template cycles through all its frames. All times
     * are in the units of getStart and getEnd and pass through ms2s when set on a caption.
     */
    private void exportSticker(StickerInfo stickerInfo, EffectTemplate effectTemplate) {
        boolean sameProportion = false;
        float widthHeightProportion = width / height;
        // Proportions within 0.05 count as the same. For example, a 720 by 1280 area gives 0.5625,
        // and a stored proportion of 0.6 differs by 0.0375, so the stored rect is reused.
        if (stickerInfo.getProportion() == widthHeightProportion || Math.abs(stickerInfo.getProportion() - widthHeightProportion) < 0.05f) {
            sameProportion = true;
        }
        // The size ratio scales to pixels with truncation; for example, 0.5 times 720 gives 360.
        int stickerWidth = (int) (stickerInfo.getSizeRatio()[0] * width);
        int stickerHeight = (int) (stickerInfo.getSizeRatio()[1] * height);
        RectF oldRectF = null;
        if (sameProportion) {
            oldRectF = toRectF(stickerInfo);
        } else {
            // 调整textSize
            oldRectF = new RectF();
            // 按当前宽度缩放
            if (width != stickerInfo.getPreviewWidth()) {
                // The font is rescaled by the width change. For example, size 30 at preview width
                // 360 becomes 60 at width 720.
                float fontSize = stickerInfo.getTextSize() * (width / stickerInfo
                        .getPreviewWidth());
                stickerInfo.setTextSize(fontSize);
            }
            // Layout always uses the first frame's image, whatever frame is shown later.
            layoutSticker(stickerInfo, effectTemplate,
                    effectTemplate.frames.valueAt(0).path, stickerWidth,
                    stickerHeight, oldRectF);
        }
        // All captions start from this rect; createCaption copies it for each caption.
        RectF newRectF = new RectF(oldRectF);
        CaptionLiteObject obj = null;
        CaptionLiteObject capObjRepeat;
        // Length of each frame. The segment branches divide by it in integer arithmetic, so it has
        // to be nonzero there.
        int duration = effectTemplate.getFrameDuration();
        int timeDuration = (int) (stickerInfo.getEnd() - stickerInfo.getStart());
        int size = effectTemplate.segments.size();
        if (size == 2 || size == 3) {
            TemplateSegment templateSegment = effectTemplate.segments.get(0);
            // The intro frame count comes from integer division; for example, an intro of 1000
            // with frames of 100 gives frames 0 to 9, and any remainder is dropped.
            int repeat = templateSegment.getDuration() / duration;
            TemplateItem templateItem;
            for (int index = 0; index < repeat; index++) {
                templateItem = effectTemplate.frames.valueAt(index);
                if (null != templateItem) {
                    obj = createCaption(stickerInfo, templateItem,
                            newRectF);
                    // For example, start 2000 and index 3 with frames of 100 give 2300 to 2400,
                    // cut to the sticker end. Intro frames starting at or after the end are left
                    // out.
                    int beginTime = (int) stickerInfo.getStart() + (index * duration);
                    if (beginTime < stickerInfo.getEnd()) {
                        obj.setTimelineRange(TimeUtils.ms2s(beginTime),
                                TimeUtils.ms2s(Math.min(stickerInfo.getEnd(),
                                        beginTime + duration)));
                        stickerInfo.addCaption(obj);
                    }
                }
            }

            int introEnd = (int) (stickerInfo.getStart() + templateSegment
                    .getDuration());

            // When the intro already reaches the end, no middle or outro frames are added.
            if (introEnd < stickerInfo.getEnd()) {
                if (size == 2) {
                    int middleDuration = (int) (stickerInfo.getEnd() - introEnd);

                    TemplateSegment secondTemplateSegment = effectTemplate.segments
                            .get(1);
                    // The loop's frame indices start at its begin divided by the frame length and
                    // run for loopDuration divided by it. Indices past the frame list are stopped
                    // by the size check.
                    int begin = secondTemplateSegment.getBegin() / duration;
                    int loopDuration = secondTemplateSegment.getDuration();
                    // Loops are rounded up so the gap is covered. For example, a gap of 2500 with
                    // a loop of 1000 gives 3 loops; frames of the third loop starting at or after
                    // the end are skipped, and the last one is cut.
                    int secondLoop = (int) Math.ceil((middleDuration + 0.0)
                            / loopDuration);
                    int end = begin + (loopDuration / duration);

                    for (int index = begin; index < end
                            && index < effectTemplate.frames.size(); index++) {
                        templateItem = effectTemplate.frames.valueAt(index);
                        if (null != templateItem) {
                            obj = createCaption(stickerInfo, templateItem,
                                    newRectF);
                            // Each frame's caption is built once and cloned per loop, placed by
                            // its position in the loop plus whole loops.
                            for (int loop = 0; loop < secondLoop; loop++) {
                                capObjRepeat = obj.clone();
                                int beginTime = introEnd
                                        + (index - begin) * duration
                                        + loop * loopDuration;
                                if (beginTime < stickerInfo.getEnd()) {
                                    capObjRepeat
                                            .setTimelineRange(
                                                    TimeUtils.ms2s(beginTime),
                                                    TimeUtils
                                                            .ms2s(Math
                                                                    .min(stickerInfo
                                                                            .getEnd(),
                                                                            beginTime
                                                                                    + duration)));
                                    stickerInfo.addCaption(capObjRepeat);
                                }
                            }
                        }
                    }
                } else if (size == 3) {

                    TemplateSegment thirdTemplateSegment = effectTemplate.segments.get(2);
                    // The outro is placed at the end only when it is shorter than the time left
                    // after the intro. For example, start 0, end 8000, an intro of 1000 and an
                    // outro of 1000 leave 7000, so the outro fits.
                    if (thirdTemplateSegment.getDuration() < stickerInfo.getEnd() - stickerInfo.getStart() - effectTemplate.segments.get(0).getDuration()) {
                        // Outro frames run from the segment begin to the segment end, each divided
                        // by the frame length, with the end index excluded.
                        int begin = thirdTemplateSegment.getBegin() / duration;
                        int end = thirdTemplateSegment.getEnd() / duration;
                        // The outro ends with the sticker, so with end 8000 and an outro of 1000
                        // its frames start at 7000.
                        int beginTime = (int) (stickerInfo.getEnd() - thirdTemplateSegment.getDuration());
                        for (int i = begin; i < end; i++) {
                            templateItem = effectTemplate.frames.valueAt(i);
                            if (null != templateItem) {
                                obj = createCaption(stickerInfo, templateItem,
                                        newRectF).clone();

                                int frameBegin = beginTime + (i - begin) * duration;
                                if (frameBegin < stickerInfo.getEnd()) {
                                    obj.setTimelineRange(
                                            TimeUtils.ms2s(frameBegin),
                                            TimeUtils.ms2s(Math.min(stickerInfo.getEnd(),
                                                    frameBegin + duration)));
                                    stickerInfo.addCaption(obj);
                                }
                            }
                        }

                        // Same value as before the outro loop: the outro start.
                        beginTime = (int) (stickerInfo.getEnd() - thirdTemplateSegment.getDuration());
                        // The middle loops only fill the gap between the intro and the outro.
                        // Frames that would start at or after the outro start are skipped, and
                        // the last one is cut at the outro start.
                        int middleDuration = beginTime - introEnd;
                        TemplateSegment secondTemplateSegment = effectTemplate.segments.get(1);
                        int loopDuration = secondTemplateSegment.getDuration();
                        begin = secondTemplateSegment.getBegin() / duration;
                        // For example, an intro end of 1000 and an outro start of 7000 with a loop
                        // of 2000 give 3 loops.
                        int secondLoop = (int) Math.ceil((middleDuration + 0.0) / loopDuration);
                        end = begin + (loopDuration / duration);
                        for (int i = begin; i < end; i++) {
                            templateItem = effectTemplate.frames.valueAt(i);
                            if (null != templateItem) {
                                obj = createCaption(stickerInfo, templateItem,
                                        newRectF);
                                for (int loop = 0; loop < secondLoop; loop++) {
                                    capObjRepeat = obj.clone();
                                    int frameBegin = introEnd
                                            + (i - begin) * duration
                                            + loop * loopDuration;
                                    if (frameBegin < beginTime) {
                                        capObjRepeat
                                                .setTimelineRange(
                                                        TimeUtils.ms2s(frameBegin),
                                                        TimeUtils
                                                                .ms2s(Math
                                                                        .min(beginTime,
                                                                                frameBegin
                                                                                        + duration)));
                                        stickerInfo.addCaption(capObjRepeat);
                                    }
                                }
                            }
                        }

                    } else {
                        // When the outro does not fit, no middle loop is played. Frames from the
                        // outro's first index follow the intro directly, and this start equals
                        // introEnd.
                        int outroStart = (int) (stickerInfo.getStart() + templateSegment
                                .getDuration());
                        int begin = thirdTemplateSegment.getBegin() / duration;
                        // Here end is a count of frames that fit after the intro, not a frame
                        // index, so that many frames follow begin. Indices past the frame list are
                        // guarded by count.
                        int end = (int) ((stickerInfo.getEnd() - outroStart) / duration);
                        int count = effectTemplate.frames.size();
                        for (int i = begin; i < begin + end; i++) {
                            if (i < count) {
                                templateItem = effectTemplate.frames.valueAt(i);
                                if (null != templateItem) {
                                    obj = createCaption(stickerInfo, templateItem,
                                            newRectF).clone();
                                    int frameBegin = outroStart
                                            + (i - begin) * duration;
                                    if (frameBegin < stickerInfo.getEnd()) {
                                        obj.setTimelineRange(
                                                TimeUtils.ms2s(frameBegin),
                                                TimeUtils
                                                        .ms2s(Math
                                                                .min(stickerInfo
                                                                                .getEnd(),
                                                                        frameBegin
                                                                                + duration)));
                                        stickerInfo.addCaption(obj);
                                    }
                                }
                            }
                        }
                    }

                }
            }
        } else if (effectTemplate.frames.size() == 1) {

            VisualFilterConfig configFilter = null;

            TemplateItem templateItem = null;
            // Only the pixelate and blur filter types take this path. Each picks its own filter
            // config, and the caption shows filterImagePath instead of a template frame.
            if (!TextUtils.isEmpty(effectTemplate.filterType)
                    && (effectTemplate.filterType.equals("pixelate") || effectTemplate.filterType.equals("blur"))) {
                if (effectTemplate.filterType.equals("pixelate")) {
                    configFilter = new VisualFilterConfig(65554);
                } else if (effectTemplate.filterType.equals("blur")) {
                    configFilter = new VisualFilterConfig(65548);
                }
                obj = createCaption(stickerInfo, effectTemplate.filterImagePath,
                        newRectF);

            } else {
                templateItem = effectTemplate.frames.valueAt(0);

                obj = createCaption(stickerInfo, templateItem,
                        newRectF);
            }
            if (null != obj) {
                // A single-frame caption covers the whole sticker span.
                obj.setTimelineRange(TimeUtils.ms2s(stickerInfo.getStart()),
                        TimeUtils.ms2s(stickerInfo.getEnd()));
                if (null != configFilter) {
                    // If changeFilter throws InvalidArgumentException, setAppliedByMask is skipped
                    // and the caption is still added.
                    try {
                        obj.changeFilter(configFilter);
                        obj.setAppliedByMask(true);
                    } catch (InvalidArgumentException e) {
                    }
                }
                stickerInfo.addCaption(obj);
            }
        } else {
            // Whole cycles are rounded up; for example, a span of 2500 with a cycle of 1000 gives
            // 3.
            int repeat = (int) Math.ceil((timeDuration + 0.0) / effectTemplate.cycleDuration);

            int frameCount = effectTemplate.frames.size();
            for (int index = 0; index < frameCount; index++) {
                TemplateItem templateItem = effectTemplate.frames
                        .valueAt(index);
                if (null != templateItem) {
                    obj = createCaption(stickerInfo, templateItem,
                            newRectF);
                    for (int r = 0; r < repeat; r++) {
                        // The frame index places a caption inside its cycle, and r picks the
                        // cycle. For example, start 0, index 2, frames of 100, a cycle of 1000 and
                        // r of 1 give 1200 to 1300, cut to the end; later starts are skipped.
                        int beginTime = (int) stickerInfo.getStart()
                                + (index * duration) + (r * effectTemplate.cycleDuration);
                        if (beginTime < stickerInfo.getEnd()) {
                            capObjRepeat = obj.clone();

                            capObjRepeat
                                    .setTimelineRange(
                                            TimeUtils.ms2s(beginTime),
                                            TimeUtils.ms2s(Math.min(
                                                    stickerInfo.getEnd(), beginTime
                                                            + duration)));
                            stickerInfo.addCaption(capObjRepeat);
                        }
                    }
                }
            }
        }

        // Reached on every path, including those that add no captions.
        stickerInfo.setParentSize(width, height);
    }

    /**
     * Uses the frame's image path; the other overload takes a path directly, as the filter case
     * needs.
     */
    private CaptionLiteObject createCaption(StickerInfo stickerInfo,
                                            TemplateItem templateItem, RectF rectF) {
        return createCaption(stickerInfo, templateItem.path, rectF);
    }

    private CaptionLiteObject createCaption(StickerInfo stickerInfo,
                                            String path, RectF rectF) {
        // The rect is copied so each caption owns its own. The angle is negated and cut to int, so
        // a rotation of 30.7 becomes -30.
        CaptionLiteObject obj = new CaptionLiteObject(context, path);

        obj.setShowRectF(new RectF(rectF));
        obj.setAngle(-(int) stickerInfo.getRotateAngle());
        return obj;
    }
}
