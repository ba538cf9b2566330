package com.dordavia.effect;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;

import com.dordavia.R;
import com.dordavia.model.EffectTemplate;
import com.dordavia.model.TemplateItem;
import com.dordavia.model.TemplateSegment;
import com.dordavia.model.TextSegment;
import com.vecore.models.MediaObject;
import com.vecore.models.Scene;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * The quick effects: their list, and the builder of each applied to a project. Also the sticker
 * templates, shipped under assets/sticker.
 */
public class EffectManager {
    private static final EffectManager instance = new EffectManager();

    /** A quick effect: its name and the builder that lays out a scene for an output ratio. */
    public static class Effect {
        private final int nameId;
        /**
         * Takes the scene and the output ratio, and changes the scene in place.
         */
        private final BiConsumer<Scene, Float> builder;

        Effect(int nameId, BiConsumer<Scene, Float> builder) {
            this.nameId = nameId;
            this.builder = builder;
        }

        public int getNameId() {
            return nameId;
        }
    }

    /**
     * A fixed-size list in the order the effects are offered; adding to it throws.
     */
    private final List<Effect> effects = Arrays.asList(
            new Effect(R.string.effect_combination, CombinationLayout::apply),
            new Effect(R.string.effect_cycle, CycleLayout::apply),
            new Effect(R.string.effect_fit, FitLayout::apply),
            new Effect(R.string.effect_strips, CombinationLayoutHelper::layout),
            new Effect(R.string.effect_motion, SceneTimelineBuilder::buildTimeline),
            new Effect(R.string.effect_transitions, SceneTransitions::applyTransition),
            new Effect(R.string.effect_slice, SliceEffect::apply));

    public static EffectManager getInstance() {
        return instance;
    }

    public List<Effect> getEffects() {
        return effects;
    }

    /**
     * A new scene holding a copy of every clip of the scenes, laid out by the effect for an output
     * of ratio width / height (16/9F, 1 or 17/30F). The scenes are left as they are. The builders
     * keep their state in static fields, so one runs at a time.
     */
    public synchronized Scene apply(Effect effect, List<Scene> scenes, float ratio) {
        Scene scene = new Scene();
        for (Scene each : scenes) {
            for (MediaObject media : each.getAllMedia()) {
                // Clones the clips, so the builder may move and cut them without touching the
                // source scenes.
                scene.addMedia(media.clone());
            }
        }
        effect.builder.accept(scene, ratio);
        return scene;
    }

    private static final String TEMPLATES = "sticker/templates.json";
    private final SparseArray<EffectTemplate> templates = new SparseArray<>();
    private List<TextSegment> templateGroups;

    /**
     * The sticker templates, a segment per group of the data file, each holding its templates. The
     * first call reads the file and unpacks the images into the app's files, where the frame paths
     * point; getTemplate knows the templates from then on.
     */
    public synchronized List<TextSegment> loadTemplates(Context context) throws IOException, JSONException {
        // Parsed once. Later calls, with any context, return the same list. A failed read leaves
        // this null, so the next call reads again, and templates already put are kept.
        if (templateGroups != null) {
            return templateGroups;
        }
        // The data file is read as UTF-8.
        JSONArray groups = new JSONArray(new String(read(context.getAssets().open(TEMPLATES)), "UTF-8"));
        List<TextSegment> result = new ArrayList<>();
        for (int g = 0; g < groups.length(); g++) {
            JSONObject group = groups.getJSONObject(g);
            TextSegment segment = new TextSegment(group.getString("name"));
            JSONArray list = group.getJSONArray("templates");
            for (int t = 0; t < list.length(); t++) {
                JSONObject json = list.getJSONObject(t);
                String dir = "sticker/" + json.getString("dir") + "/";
                // frameDuration defaults to 0 and text to empty when absent. textColor defaults to
                // white.
                EffectTemplate template = new EffectTemplate(json.getInt("id"), json.optInt("frameDuration"),
                        json.optString("text"), Color.parseColor(json.optString("textColor", "#ffffff")));
                JSONArray frames = json.getJSONArray("frames");
                for (int i = 0; i < frames.length(); i++) {
                    // Frames are keyed by index, in file order.
                    template.frames.put(i, new TemplateItem(unpack(context, dir + frames.getString(i))));
                }
                JSONArray segments = json.optJSONArray("segments");
                // segments is optional; when it is absent the template has none.
                for (int i = 0; segments != null && i < segments.length(); i++) {
                    JSONObject part = segments.getJSONObject(i);
                    template.segments.add(new TemplateSegment(part.getInt("begin"), part.getInt("end")));
                }
                template.cycleDuration = json.optInt("cycleDuration");
                // When filterType is present, filterImage must be too, or getString throws
                // JSONException.
                if (json.has("filterType")) {
                    template.filterType = json.getString("filterType");
                    template.filterImagePath = unpack(context, dir + json.getString("filterImage"));
                }
                // A later template with the same id replaces the earlier one here, though both
                // stay in their segments.
                templates.put(template.getId(), template);
                segment.add(template);
            }
            result.add(segment);
        }
        templateGroups = result;
        return result;
    }

    /** The template of the style id; null for one not loaded. */
    public synchronized EffectTemplate getTemplate(int styleId) {
        // Empty until loadTemplates has run once.
        return templates.get(styleId);
    }

    /** The asset's copy in the app's files, made if missing; its path. */
    private static String unpack(Context context, String asset) throws IOException {
        File file = new File(context.getFilesDir(), asset);
        // An existing copy is kept, so a changed asset under the same name is not copied again.
        if (!file.exists()) {
            // Asset paths have folders, such as sticker/<dir>/, that may not exist yet.
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(read(context.getAssets().open(asset)));
            }
        }
        return file.getAbsolutePath();
    }

    private static byte[] read(InputStream in) throws IOException {
        // Closes the stream it's given, so callers pass open() straight in.
        try (InputStream input = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which stops the loop.
            for (int n; (n = input.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        }
    }
}
