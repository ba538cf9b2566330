package com.dordavia.model;

import com.vecore.base.gallery.IImage;
import com.vecore.base.gallery.IVideo;

/**
 * A medium of the gallery as a picker shows it.
 */
public class MediaModel {
    /**
     * False until a picker sets it. This is the only mutable state of the model.
     */
    public boolean checked;
    private final IImage image;

    public MediaModel(IImage image) {
        this.image = image;
    }

    public String getPath() {
        return image.getDataPath();
    }

    /** In ms; 0 for an image. */
    public long getDuration() {
        return image instanceof IVideo ? ((IVideo) image).getDuration() : 0;
    }
}
