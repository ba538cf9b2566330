// Stand-in for the video SDK's gallery list (com.vecore, not available).
package com.vecore.base.gallery;

import java.util.HashMap;

public interface IImageList {
    int getCount();

    IImage getImageAt(int index);

    /** Bucket id (the folder's path) to bucket name (the folder's name). */
    HashMap<String, String> getBucketIds();

    void close();
}
