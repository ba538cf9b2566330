package com.dordavia.mvp.model;

import com.dordavia.model.CollageInfo;

import java.util.List;

/**
 * The collage items of the project, worked on in the list it is given.
 */
public class CollageModel {
    private final List<CollageInfo> data;

    public CollageModel(List<CollageInfo> data) {
        // The list is not copied: changes here show in the caller's list, and the caller's changes
        // show here.
        this.data = data;
    }

    public List<CollageInfo> getList() {
        return data;
    }

    /** Adds the item, in the place of one with the same id if there is one. */
    public void add(CollageInfo info) {
        // Ids are kept unique: a second add with the same id replaces the first one, in its place.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId() == info.getId()) {
                data.set(i, info);
                return;
            }
        }
        data.add(info);
    }

    /** The item with the id, or null. */
    public CollageInfo get(int id) {
        for (CollageInfo info : data) {
            if (info.getId() == id) return info;
        }
        return null;
    }

    public void remove(int id) {
        // An unknown id gives remove(null), which changes nothing unless the list holds a null.
        data.remove(get(id));
    }
}
