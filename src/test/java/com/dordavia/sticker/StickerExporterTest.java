/*
 * Exports one sticker at a time through StickerExporter onto a 720x1280 output and checks the
 * captions it attaches to that sticker. Before each test, setUp loads the templates into the
 * EffectManager singleton. The timeline helper turns the captions into one sorted line of
 * frame:start-end entries in milliseconds, so each rule for ordering frames can be checked with a
 * single string comparison.
 */
package com.dordavia.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.RectF;

import com.dordavia.effect.EffectManager;
import com.dordavia.model.StickerInfo;
import com.vecore.models.caption.CaptionLiteObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The shipped templates (assets/sticker/templates.json), frames of 100 ms: 1 wave, intro 0-1 and
 * loop 2-5; 2 pop, intro 0-1, loop 2-3, outro 4-6; 3 blink, frames 0-2 every 400 ms; 4 mosaic, one
 * frame, pixelated through mask.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerExporterTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // This must run before any export, because the style ids used below refer to these
        // templates.
        EffectManager.getInstance().loadTemplates(context);
    }

    private List<CaptionLiteObject> export(StickerInfo sticker) {
        ArrayList<StickerInfo> stickers = new ArrayList<>(Collections.singletonList(sticker));
        // The exporter is given null, and the captions are read back from the sticker itself.
        new StickerExporter(context, stickers, 720, 1280).export(null);
        return sticker.getCaptions();
    }

    /** The captions in time order as frame:startMs-endMs. */
    private String timeline(int styleId, long start, long end) {
        StickerInfo sticker = new StickerInfo(styleId, start, end);
        sticker.setPreviewWidth(720);
        // Copying before sorting leaves the sticker's own caption list in its original order.
        List<CaptionLiteObject> captions = new ArrayList<>(export(sticker));
        captions.sort((a, b) -> Float.compare(a.getTimelineStart(), b.getTimelineStart()));
        StringBuilder text = new StringBuilder();
        for (CaptionLiteObject caption : captions) {
            // The frame is the file name without ".png", and the times are converted from seconds
            // to rounded milliseconds.
            text.append(new File(caption.getPath()).getName().replace(".png", "")).append(':')
                    .append(Math.round(caption.getTimelineStart() * 1000)).append('-')
                    .append(Math.round(caption.getTimelineEnd() * 1000)).append(' ');
        }
        return text.toString().trim();
    }

    @Test
    public void twoSegmentsPlayTheIntroOnceThenLoopTheRestCutAtTheEnd() {
        // 1500 ms is 15 frames: the 2 intro frames, then 13 loop frames, which is three full 2-5
        // loops (12 frames) and a final frame 2 cut off at 2500.
        assertEquals("0:1000-1100 1:1100-1200 2:1200-1300 3:1300-1400 4:1400-1500 5:1500-1600"
                        + " 2:1600-1700 3:1700-1800 4:1800-1900 5:1900-2000"
                        + " 2:2000-2100 3:2100-2200 4:2200-2300 5:2300-2400 2:2400-2500",
                timeline(1, 1000, 2500));
    }

    @Test
    public void threeSegmentsEndOnTheOutroOrPlayItAfterTheIntroWhenItDoesNotFit() {
        assertEquals("0:0-100 1:100-200 2:200-300 3:300-400 2:400-500 3:500-600 2:600-700"
                + " 4:700-800 5:800-900 6:900-1000", timeline(2, 0, 1000));
        // 400 ms is 4 frames, too few for intro, loop and outro (2 + 2 + 3); the intro plays, then
        // the outro is cut after frames 4 and 5.
        assertEquals("0:0-100 1:100-200 4:200-300 5:300-400", timeline(2, 0, 400));
    }

    @Test
    public void cyclingFramesStartOverEveryCycle() {
        // Each 400 ms cycle shows frames 0 to 2 for 100 ms each and then leaves 100 ms empty; the
        // third cycle is cut at 1000 after frame 1.
        assertEquals("0:0-100 1:100-200 2:200-300 0:400-500 1:500-600 2:600-700 0:800-900 1:900-1000",
                timeline(3, 0, 1000));
    }

    @Test
    public void singleFrameWithAFilterMasksTheWholeSpanInTheLaidOutRect() {
        StickerInfo sticker = new StickerInfo(4, 500, 3000);
        sticker.setPreviewWidth(720);
        sticker.setSizeRatio(0.25f, 0.25f);
        sticker.setRotateAngle(30);
        List<CaptionLiteObject> captions = export(sticker);
        assertEquals(1, captions.size());
        CaptionLiteObject mask = captions.get(0);
        assertTrue(mask.getPath().endsWith("mosaic/mask.png"));
        assertEquals(0.5f, mask.getTimelineStart(), 1e-6);
        assertEquals(3f, mask.getTimelineEnd(), 1e-6);
        assertEquals(65554, mask.getFilter().getId());
        assertTrue(mask.isAppliedByMask());
        // The 30 degree rotation comes out negated as -30.
        assertEquals(-30, mask.getAngle());
        // 180 x 320 around the middle of 720 x 1280.
        assertEquals(new RectF(0.375f, 0.375f, 0.625f, 0.625f), mask.getShowRectF());
        // The proportion is the output's width over its height.
        assertEquals(720 / 1280f, sticker.getProportion(), 1e-6);
    }
}
