// Stand-in for the video SDK's scene (com.vecore, not available): the media that play together.
package com.vecore.models;

import java.util.ArrayList;
import java.util.List;

public class Scene {
    private final List<MediaObject> media = new ArrayList<>();

    /** The scene's own list: changing it changes the scene. */
    public List<MediaObject> getAllMedia() {
        return media;
    }

    public void addMedia(MediaObject mediaObject) {
        media.add(mediaObject);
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
