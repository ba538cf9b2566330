// Stand-in for the video SDK's gallery thumbnail fetcher (com.vecore, not available).
package com.vecore.base.cache;

import android.content.Context;

public class GalleryImageFetcher extends ImageResizer {
    public GalleryImageFetcher(Context context, int width, int height) {
        super(context, width, height);
    }
}
