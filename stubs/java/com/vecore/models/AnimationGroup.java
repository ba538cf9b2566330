// Stand-in for the video SDK's keyframe group (com.vecore, not available): keyframes of one layer of a medium.
package com.vecore.models;

import java.util.List;

public class AnimationGroup {
    private final float start, end;
    private final List<AnimationObject> animations;
    private boolean audioMute;

    /** Over the whole medium. */
    public AnimationGroup(List<AnimationObject> animations) {
        this(0, 0, animations);
    }

    /** From start to end on the medium's own time, in seconds. */
    public AnimationGroup(float start, float end, List<AnimationObject> animations) {
        this.start = start;
        this.end = end;
        this.animations = animations;
    }

    public void setAudioMute(boolean audioMute) {
        this.audioMute = audioMute;
    }
}
