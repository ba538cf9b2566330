package com.dordavia.effect;

import com.dordavia.R;
import com.vecore.models.MediaObject;
import com.vecore.models.Scene;

import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * The quick effects: their list, and the builder of each applied to a project.
 */
public class EffectManager {
    private static final EffectManager instance = new EffectManager();

    /** A quick effect: its name and the builder that lays out a scene for an output ratio. */
    public static class Effect {
        private final int nameId;
        private final BiConsumer<Scene, Float> builder;

        Effect(int nameId, BiConsumer<Scene, Float> builder) {
            this.nameId = nameId;
            this.builder = builder;
        }

        public int getNameId() {
            return nameId;
        }
    }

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
                scene.addMedia(media.clone());
            }
        }
        effect.builder.accept(scene, ratio);
        return scene;
    }
}
