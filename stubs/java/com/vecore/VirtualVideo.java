// Stand-in for the video SDK's virtual video (com.vecore, not available): the scenes to play one after
// another and the music tracks along them, built into a player, with the captions and the collage media
// shown over them.
// It renders nothing: a snapshot is a blank grey frame.
package com.vecore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.vecore.models.MediaObject;
import com.vecore.models.Scene;
import com.vecore.models.caption.CaptionLiteObject;

import java.util.ArrayList;
import java.util.List;

public class VirtualVideo {
    private final List<Scene> scenes = new ArrayList<>();
    private final List<Music> musics = new ArrayList<>();

    /** A music track of the audio file. */
    public static Music createMusic(String path) {
        return new Music(path);
    }

    /** A track played along the scenes. */
    public void addMusic(Music music) {
        musics.add(music);
    }

    public List<Music> getMusics() {
        return musics;
    }
    private final List<CaptionLiteObject> subtitles = new ArrayList<>();

    public void addScene(Scene scene) {
        scenes.add(scene);
    }

    /** Shows the caption over the video; one the video already shows is kept, with its new values. */
    public void updateSubtitleObject(CaptionLiteObject caption) {
        if (!subtitles.contains(caption)) {
            subtitles.add(caption);
        }
    }

    public void deleteSubtitleObject(CaptionLiteObject caption) {
        subtitles.remove(caption);
    }

    public List<CaptionLiteObject> getSubtitleObjects() {
        return subtitles;
    }

    private final List<MediaObject> collages = new ArrayList<>();

    /** Shows the medium over the video, in its show rect, over its timeline range. */
    public void addCollage(MediaObject media) {
        collages.add(media);
    }

    public List<MediaObject> getCollages() {
        return collages;
    }

    /** In seconds. */
    public float getDuration() {
        float duration = 0;
        for (Scene scene : scenes) {
            duration += scene.getDuration();
        }
        return duration;
    }

    /** A frame at the time, in seconds; false outside the video. */
    public boolean getSnapshot(Context context, float time, Bitmap bitmap) {
        if (time < 0 || time > getDuration()) {
            return false;
        }
        bitmap.eraseColor(Color.DKGRAY);
        return true;
    }

    /** Makes the player play this video from its start. */
    public void build(VirtualVideoView player) {
        player.prepare(this);
    }

    public void release() {
        scenes.clear();
        musics.clear();
        subtitles.clear();
        collages.clear();
    }
}
