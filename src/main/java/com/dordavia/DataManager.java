package com.dordavia;

import com.dordavia.model.CollageInfo;

import java.util.ArrayList;

/**
 * The project's collage items, kept while the editor runs.
 */
public class DataManager {
    private static final DataManager INSTANCE = new DataManager();
    /**
     * Handed out itself, not copied; rebuildPreview reads it again on every rebuild.
     */
    private final ArrayList<CollageInfo> collageData = new ArrayList<>();

    public static DataManager getInstance() {
        return INSTANCE;
    }

    public ArrayList<CollageInfo> getCollageData() {
        return collageData;
    }
}
