// Stand-in for the video SDK's scene (com.vecore, not available): the media that play together.
package com.vecore.models;

import java.util.ArrayList;
import java.util.List;

public class Scene {
    private final List<MediaObject> media = new ArrayList<>();
    private PermutationMode permutationMode;

    /** The scene's own list: changing it changes the scene. */
    public List<MediaObject> getAllMedia() {
        return media;
    }

    public void addMedia(MediaObject mediaObject) {
        media.add(mediaObject);
    }

    /** How the media play together. */
    public void setPermutationMode(PermutationMode permutationMode) {
        this.permutationMode = permutationMode;
    }

    /** In seconds: where the last medium ends on the timeline, or the media one after another. */
    public float getDuration() {
        float end = 0, sum = 0;
        for (MediaObject m : media) {
            end = Math.max(end, m.getTimelineTo());
            sum += m.getLineDuration();
        }
        return end > 0 ? end : sum;
    }
}
