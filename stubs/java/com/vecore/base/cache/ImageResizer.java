// Stand-in for the video SDK's thumbnail loader (com.vecore, not available): decodes an image file down
// to the thumbnail size on a worker thread and shows it in an ImageView. A video shows the loading
// image: the stand-in decodes no video frames.
package com.vecore.base.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.vecore.base.lib.utils.ThreadPoolUtils;

public class ImageResizer {
    private final int width, height;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Bitmap loadingImage;
    private ImageCache cache;
    private volatile boolean pauseWork, exitTasksEarly;

    public ImageResizer(Context context, int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setLoadingImage(Bitmap bitmap) {
        loadingImage = bitmap;
    }

    public void addImageCache(Context context, ImageCache.ImageCacheParams params) {
        cache = new ImageCache(params);
    }

    public void setPauseWork(boolean pause) {
        pauseWork = pause;
    }

    public void setExitTasksEarly(boolean exit) {
        exitTasksEarly = exit;
    }

    public void cleanUpCache() {
        if (cache != null) cache.clear();
    }

    public void loadImage(final String path, final ImageView imageView) {
        imageView.setTag(path);
        Bitmap cached = cache == null ? null : cache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageBitmap(loadingImage);
        ThreadPoolUtils.executeEx(new Runnable() {
            @Override
            public void run() {
                if (exitTasksEarly || pauseWork) return;
                final Bitmap bitmap = decode(path);
                if (bitmap == null) return;
                if (cache != null) cache.put(path, bitmap);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path.equals(imageView.getTag())) imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    private Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0) return null;
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
