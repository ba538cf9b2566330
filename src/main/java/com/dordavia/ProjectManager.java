package com.dordavia;

import com.dordavia.model.SoundInfo;

import java.util.ArrayList;

/**
 * The project's music tracks, kept while the editor runs.
 */
public class ProjectManager {
    private static final ProjectManager INSTANCE = new ProjectManager();
    /**
     * One list for the process; getMusicInfos hands it out itself, and rebuildPreview reads it
     * each time.
     */
    private final ArrayList<SoundInfo> musicInfos = new ArrayList<>();

    public static ProjectManager getInstance() {
        return INSTANCE;
    }

    public ArrayList<SoundInfo> getMusicInfos() {
        return musicInfos;
    }

    /** Keeps its own copy of the list: the caller may clear its list afterwards. */
    public void setMusicInfos(ArrayList<SoundInfo> infos) {
        musicInfos.clear();
        musicInfos.addAll(infos);
    }
}
