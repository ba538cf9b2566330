// Stand-in for the video SDK's thumbnail cache (com.vecore, not available): thumbnails kept in memory.
package com.vecore.base.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

public class ImageCache {
    public static class ImageCacheParams {
        private float memCacheSizePercent = 0.1f;

        public ImageCacheParams(Context context, String diskCacheDirectoryName) {
        }

        /** The share of the memory the app may use that the cache takes. */
        public void setMemCacheSizePercent(float percent) {
            memCacheSizePercent = percent;
        }
    }

    private final LruCache<String, Bitmap> memory;

    ImageCache(ImageCacheParams params) {
        int kb = (int) (Runtime.getRuntime().maxMemory() / 1024 * params.memCacheSizePercent);
        memory = new LruCache<String, Bitmap>(Math.max(1, kb)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return Math.max(1, value.getByteCount() / 1024);
            }
        };
    }

    Bitmap get(String key) {
        return memory.get(key);
    }

    void put(String key, Bitmap bitmap) {
        memory.put(key, bitmap);
    }

    void clear() {
        memory.evictAll();
    }
}
