// Stand-in for the video SDK's virtual video (com.vecore, not available): the scenes to play one after
// another, built into a player. It renders nothing.
package com.vecore;

import com.vecore.models.Scene;

import java.util.ArrayList;
import java.util.List;

public class VirtualVideo {
    private final List<Scene> scenes = new ArrayList<>();

    public void addScene(Scene scene) {
        scenes.add(scene);
    }

    /** In seconds. */
    public float getDuration() {
        float duration = 0;
        for (Scene scene : scenes) {
            duration += scene.getDuration();
        }
        return duration;
    }

    /** Makes the player play this video from its start. */
    public void build(VirtualVideoView player) {
        player.prepare(this);
    }

    public void release() {
        scenes.clear();
    }
}
