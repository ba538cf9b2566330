/*
 * Runs the scene effect builders on scenes spelled as letter codes and checks what they leave on
 * the clips: timeline ranges, keyframes, trims and crop rects. setUp writes a blank 640x480 PNG
 * and three MP4s into a temporary folder, and scene maps each letter to one of those paths. Most
 * tests compare ranges clip by clip with assertRanges and require animation on every clip with
 * assertKeyframes. Two tests read AnimationGroup's private keyframe list by reflection.
 */
package com.dordavia.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.graphics.RectF;

import com.dordavia.MediaFiles;
import com.vecore.models.AnimationGroup;
import com.vecore.models.AnimationObject;
import com.vecore.models.MediaObject;
import com.vecore.models.Scene;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Each builder on a scene of photos (P) and videos: L 4 s landscape, S 1.2 s, T 3 s portrait. */
@RunWith(RobolectricTestRunner.class)
public class EffectBuildersTest {
    /**
     * TemporaryFolder makes a new directory for each test and deletes it afterwards, so the
     * generated media never outlives a test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private String photo, land, shortVideo, tall;

    @Before
    public void setUp() throws Exception {
        File png = folder.newFile("p.png");
        // The pixels are left at zero; the tests depend only on the 640x480 size, a 4:3 shape.
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "png", png);
        photo = png.getPath();
        // Durations are given in milliseconds: L lasts 4000, S lasts 1200 and T lasts 3000, with T
        // as the only portrait video.
        land = MediaFiles.mp4(new File(folder.getRoot(), "l.mp4"), 4000, 640, 360).getPath();
        shortVideo = MediaFiles.mp4(new File(folder.getRoot(), "s.mp4"), 1200, 640, 360).getPath();
        tall = MediaFiles.mp4(new File(folder.getRoot(), "t.mp4"), 3000, 360, 640).getPath();
    }

    private Scene scene(String code) throws Exception {
        Scene scene = new Scene();
        for (char c : code.toCharArray()) {
            // Any letter other than P, L or S maps to the tall video, so T and any unknown letter
            // give the portrait clip.
            scene.addMedia(new MediaObject(c == 'P' ? photo : c == 'L' ? land : c == 'S' ? shortVideo : tall));
        }
        return scene;
    }

    /** Each clip's timeline from and to, in turn. */
    private static void assertRanges(List<MediaObject> clips, float... fromTo) {
        // fromTo holds from/to pairs, so the clip count must be half its length; integer division
        // ignores an odd trailing value.
        assertEquals(fromTo.length / 2, clips.size());
        for (int i = 0; i < clips.size(); i++) {
            // The 1e-4 tolerance absorbs float sums such as 7 + 1.2 = 8.2.
            assertEquals("from " + i, fromTo[2 * i], clips.get(i).getTimelineFrom(), 1e-4f);
            assertEquals("to " + i, fromTo[2 * i + 1], clips.get(i).getTimelineTo(), 1e-4f);
        }
    }

    private static void assertKeyframes(List<MediaObject> clips) {
        for (int i = 0; i < clips.size(); i++) {
            List<AnimationObject> list = clips.get(i).getAnimationList();
            // Since && binds tighter than ||, a clip passes with a non-empty animation list, or
            // with a null or empty list if it has at least one animation group.
            assertTrue("clip " + i, list != null && !list.isEmpty() || !clips.get(i).getAnimationGroups().isEmpty());
        }
    }

    @Test
    public void combinationGivesFiveSecondSlotsAndOverlapsOddClipsOnSquare() throws Exception {
        Scene scene = scene("PLSP");
        CombinationLayout.apply(scene, 1f);
        // P takes 0 to 5; L plays its 4 s from 3 to 7, starting 2 s before P ends; S follows back
        // to back from 7 to 8.2; the last P runs from 8.2 to 13.2.
        assertRanges(scene.getAllMedia(), 0, 5, 3, 7, 7, 8.2f, 8.2f, 13.2f);
        assertKeyframes(scene.getAllMedia());
    }

    @Test
    public void cycleRunsClipsBackToBackThroughItsDurations() throws Exception {
        Scene scene = scene("PLSP");
        CycleLayout.apply(scene, 17 / 30F);
        // No clip overlaps: P 2.5 s, L 1.5 s, S its full 1.2 s, P 1.6 s, each starting where the
        // previous one ended.
        assertRanges(scene.getAllMedia(), 0, 2.5f, 2.5f, 4, 4, 5.2f, 5.2f, 6.8f);
        assertKeyframes(scene.getAllMedia());
    }

    @Test
    public void fitFramesPhotosAndShowsAPortraitVideoWhole() throws Exception {
        Scene scene = scene("PTL");
        FitLayout.apply(scene, 16 / 9F);
        List<MediaObject> clips = scene.getAllMedia();
        // Each of the three clips gets 3 s, back to back.
        assertRanges(clips, 0, 3, 3, 6, 6, 9);
        assertKeyframes(clips.subList(0, 2));
        // 360 x 640 on 16:9 fills the height and 0.316 of the width, centred.
        RectF shown = clips.get(1).getAnimationList().get(1).getRectPosition();
        // The width share is (360 / 640) / (16 / 9) = 0.5625 * 0.5625 = 0.3164, so centring gives
        // a left edge of (1 - 0.3164) / 2 = 0.3418.
        assertEquals(0.3418f, shown.left, 1e-3f);
        assertEquals(0.6582f, shown.right, 1e-3f);
        // This keyframe's time is 3, the same as the clip's timeline start.
        assertEquals(3f, clips.get(1).getAnimationList().get(1).getAtTime(), 1e-4f);
    }

    @Test
    public void fitKeepsALandscapePhotosShapeOnAPortraitOutput() throws Exception {
        Scene scene = scene("P");
        // 17:30 is a portrait output, taller than the landscape photo.
        FitLayout.apply(scene, 17 / 30F);
        RectF shown = keyframes(scene.getAllMedia().get(0).getAnimationGroups().get(0)).get(0).getRectPosition();
        // The rect keeps the photo's 640:480 proportion rather than stretching to the output.
        assertEquals(640 / 480f, shown.width() / shown.height(), 1e-4f);
        // Both edges are strictly inside 0 to 1, so the photo is boxed vertically rather than
        // filling the height.
        assertTrue(shown.top > 0 && shown.bottom < 1);
    }

    /** The keyframes of a group, which the stand-in keeps without giving them back. */
    @SuppressWarnings("unchecked")
    private static List<AnimationObject> keyframes(AnimationGroup group) throws Exception {
        // Reading the private "animations" field ties this helper to that field name; a rename
        // makes getDeclaredField throw.
        Field field = AnimationGroup.class.getDeclaredField("animations");
        field.setAccessible(true);
        return (List<AnimationObject>) field.get(group);
    }

    @Test
    public void stripsAddAZoomingOutCloneOfItsOwnAfterClipOne() throws Exception {
        Scene scene = scene("PLPSL");
        CombinationLayoutHelper.layout(scene, 16 / 9F);
        List<MediaObject> clips = scene.getAllMedia();
        // Five inputs become nine entries; the sixth starts at 13.8, 0.2 s before the fifth ends
        // at 14, which is the only overlap.
        assertRanges(clips, 0, 3, 3, 4, 4, 8, 8, 12, 12, 14, 13.8f, 14.8f, 14.8f, 17.8f, 17.8f, 20.8f, 20.8f, 22.8f);
        assertKeyframes(clips);
        MediaObject zoomingOut = clips.get(2);
        assertFalse(clips.get(1).getAnimationGroups().isEmpty());
        assertTrue(zoomingOut.getAnimationGroups().isEmpty());
        // The clone carries two keyframes in its own list and no groups, while clip one uses
        // groups.
        assertEquals(2, zoomingOut.getAnimationList().size());
        // A later layout at another ratio leaves the rects this clone holds alone.
        CombinationLayoutHelper.layout(scene("PLP"), 1f);
        assertEquals(0.153846154f, zoomingOut.getShowRectF().left, 1e-6f);
        assertEquals(0.153846154f, zoomingOut.getAnimationList().get(1).getRectPosition().left, 1e-6f);
    }

    @Test
    public void stripsClonesOfAVideoShorterThanItsShotPlayFromTheStart() throws Exception {
        Scene scene = scene("PLTS");
        CombinationLayoutHelper.layout(scene, 16 / 9F);
        // Entries 4 and 6 are clones; their paths below show they come from T and S.
        MediaObject columnExit = scene.getAllMedia().get(4), rowWipe = scene.getAllMedia().get(6);
        assertEquals(tall, columnExit.getMediaPath());
        assertEquals(0f, columnExit.getTrimStart(), 0);
        // The trim from 0 to 3 is T's full 3 s, played from its start.
        assertEquals(3f, columnExit.getTrimEnd(), 1e-4f);
        assertEquals(shortVideo, rowWipe.getMediaPath());
        assertEquals(0f, rowWipe.getTrimStart(), 0);
    }

    @Test
    public void motionGivesEveryClipKeyframesAndLaysPortraitVideoWhole() throws Exception {
        Scene scene = scene("PTPLPSPP");
        SceneTimelineBuilder.buildTimeline(scene, 16 / 9F);
        List<MediaObject> clips = scene.getAllMedia();
        // All eight ranges run back to back, each starting where the previous one ended.
        assertRanges(clips, 0, 2.4f, 2.4f, 4.9f, 4.9f, 8.15f, 8.15f, 11.25f, 11.25f, 14.05f, 14.05f, 15.25f,
                15.25f, 17.65f, 17.65f, 20.15f);
        assertKeyframes(clips);
        // The first keyframe of the portrait video crops its full 360x640 frame, so the whole
        // picture is shown.
        assertEquals(new Rect(0, 0, 360, 640), clips.get(1).getAnimationList().get(0).getClipRect());
        List<AnimationObject> ending = clips.get(7).getAnimationList();
        // The last keyframe of the last clip has alpha 0, ending the timeline faded out.
        assertEquals(0f, ending.get(ending.size() - 1).getAlpha(), 0);
    }

    @Test
    public void transitionsCloneEarlierClipsAndCropTheCollageForTheOutput() throws Exception {
        Scene scene = scene("PLPPPPPPPPPPPPP");
        // The inputs are copied before the builder rewrites the scene's media list, so identity
        // checks can compare against them.
        List<MediaObject> in = new ArrayList<>(scene.getAllMedia());
        SceneTransitions.applyTransition(scene, 16 / 9F);
        List<MediaObject> clips = scene.getAllMedia();
        // Each entry gives the input index expected at that output position; -1 marks an added
        // clone, which is not checked by identity. Inputs 6 to 13 come back in swapped and
        // reversed order.
        int[] order = {0, 1, -1, 2, -1, 3, 4, 5, 7, 6, 9, 8, 13, 12, 11, 10, 14};
        assertEquals(order.length, clips.size());
        for (int i = 0; i < order.length; i++) {
            if (order[i] >= 0) assertSame("entry " + i, in.get(order[i]), clips.get(i));
        }
        // Entries overlap their neighbours by 0.5 s and 0.25 s, and the pairs at 9.25 and 14 share
        // a start.
        assertRanges(clips.subList(0, 6), 0, 5, 4.5f, 9.5f, 9.25f, 14.25f, 9.25f, 14.25f, 14, 18, 14, 19);
        assertEquals(62.25f, clips.get(16).getTimelineFrom(), 1e-4f);
        assertKeyframes(clips);
        // The spinning layer's crops have the shape its rects show with on a 16:9 output.
        for (AnimationObject frame : clips.get(13).getAnimationList().subList(0, 6)) {
            RectF at = frame.getRectPosition();
            Rect clip = frame.getClipRect();
            // The rect's aspect on a 16:9 output (width * 16 / 9 over height) must match the
            // crop's pixel aspect; the 0.03 tolerance covers the crop's whole-pixel edges.
            assertEquals(at.width() * 16 / 9 / at.height(), (float) clip.width() / clip.height(), 0.03f);
        }
    }

    @Test
    public void transitionsMoveNoKeyframesRectWhenBuildingTheNext() throws Exception {
        Scene scene = scene("LPPPPPPPPPPPPPP");
        SceneTransitions.applyTransition(scene, 16 / 9F);
        for (MediaObject clip : scene.getAllMedia()) {
            List<List<AnimationObject>> lists = new ArrayList<>();
            lists.add(clip.getAnimationList());
            for (AnimationGroup group : clip.getAnimationGroups()) {
                lists.add(keyframes(group));
            }
            for (List<AnimationObject> list : lists) {
                for (int i = 1; list != null && i < list.size(); i++) {
                    // Neighbouring keyframes must hold different RectF objects, so changing one
                    // keyframe's rect cannot move another.
                    assertNotSame(list.get(i - 1).getRectPosition(), list.get(i).getRectPosition());
                }
            }
        }
    }

    @Test
    public void sliceCropsTheFullScreenCopiesNotTheSplitClips() throws Exception {
        Scene scene = scene("LPPPPT");
        SliceEffect.apply(scene, 16 / 9F);
        List<MediaObject> clips = scene.getAllMedia();
        // Where two entries share a range, one is a full-screen copy laid alongside a split clip;
        // the others run singly and back to back.
        assertRanges(clips, 0, 2, 0, 2, 2, 4, 4, 6, 4, 6, 6, 10, 10, 14, 14, 16, 14, 16, 16, 18, 16, 18, 18, 20);
        assertKeyframes(clips);
        // The entry sharing clip 0's range is muted.
        assertTrue(clips.get(1).isAudioMute());
        // 640 x 480 cropped to 16:9 is 640 x 360: the split clip keeps its left half.
        assertEquals(new RectF(0, 60, 320, 420), clips.get(3).getClipRectF());
        // The full-screen copies keep the whole 640 width of the 16:9 crop.
        assertEquals(new RectF(0, 60, 640, 420), clips.get(5).getClipRectF());
        assertEquals(new RectF(0, 60, 640, 420), clips.get(6).getClipRectF());
        // The final portrait entry has no crop rect at all.
        assertNull(clips.get(11).getClipRectF());
    }
}
