/*
 * Queries the media store through ImageManager on a pool thread, for every photo or, with video
 * mode on, every video. It copies the entries out, closes the list, and sorts the entries by file
 * modification time when asked. It then groups them into TextSegments by parent folder name and
 * posts the segment list to the callback through a main-looper Handler. The worker reads videoMode
 * when it runs, not when load is called.
 */
package com.dordavia.caption.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dordavia.model.MediaModel;
import com.dordavia.model.TextSegment;
import com.vecore.base.gallery.IImage;
import com.vecore.base.gallery.IImageList;
import com.vecore.base.gallery.ImageManager;
import com.vecore.base.lib.utils.ThreadPoolUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the device's photos, or its videos in video mode, as MediaModel items, a segment per album.
 */
public class FileItemLoader implements ItemLoader {
    private final Context context;
    /**
     * Bound to the main looper, so onItems runs on the main thread though the query runs on a pool
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean videoMode;

    public FileItemLoader(Context context) {
        this.context = context;
    }

    public void setVideoMode(boolean videoMode) {
        this.videoMode = videoMode;
    }

    @Override
    public void load(final boolean flat, final boolean newestFirst, final ItemsCallback callback) {
        ThreadPoolUtils.executeEx(new Runnable() {
            @Override
            public void run() {
                // The mode is read here, on the worker, at the moment the task starts.
                ImageManager.ImageListParam param = videoMode ? ImageManager.allVideos(true, true) : ImageManager.allPhotos(true, true);
                IImageList list = ImageManager.makeImageList(context.getContentResolver(), param);
                // The entries are copied into a list of their own so that sorting and grouping can
                // go on after the image list is closed.
                List<IImage> images = new ArrayList<>();
                for (int i = 0; i < list.getCount(); i++) {
                    images.add(list.getImageAt(i));
                }
                list.close();
                if (newestFirst) {
                    Collections.sort(images, new Comparator<IImage>() {
                        @Override
                        public int compare(IImage a, IImage b) {
                            // Compares b to a, so the larger lastModified comes first: files
                            // stamped 200 and 100 end up in the order 200, 100. A missing file
                            // reads as 0 and sorts last.
                            return Long.compare(new File(b.getDataPath()).lastModified(), new File(a.getDataPath()).lastModified());
                        }
                    });
                }
                // Insertion order is kept, so segments follow their first item; with newestFirst
                // the album holding the newest file leads.
                Map<String, TextSegment> segments = new LinkedHashMap<>();
                for (IImage image : images) {
                    // In flat mode every item gets the key "", so one unnamed segment holds all of
                    // them. Otherwise two folders with the same name in different paths share a
                    // segment.
                    String album = flat ? "" : new File(image.getDataPath()).getParentFile().getName();
                    if (!segments.containsKey(album)) {
                        segments.put(album, new TextSegment(album));
                    }
                    segments.get(album).add(new MediaModel(image));
                }
                final List<TextSegment> result = new ArrayList<>(segments.values());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onItems(result);
                    }
                });
            }
        });
    }
}
