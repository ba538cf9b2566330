package com.dordavia;

import com.dordavia.effect.EffectManager;

/**
 * The editor as the quick effects screen sees it: where the effects come from, and the one
 * chosen.
 */
public interface EditorCallback {
    /**
     * Where the quick effects screen takes its effects from.
     */
    EffectManager getEffectSource();

    /** null is the project without an effect. */
    void onEffectSelected(EffectManager.Effect effect);
}
