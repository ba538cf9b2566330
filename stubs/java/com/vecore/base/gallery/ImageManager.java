// Stand-in for the video SDK's gallery (com.vecore, not available): lists the videos (those whose MP4
// header reads) or images in the device's public media folders (DCIM, Pictures, Movies) and their
// subfolders through java.io; each folder is a bucket.
package com.vecore.base.gallery;

import android.content.ContentResolver;
import android.os.Environment;

import com.vecore.base.lib.utils.MediaHeader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ImageManager {
    private static final List<String> VIDEOS = Arrays.asList("mp4", "m4v", "3gp", "mov", "mkv", "webm", "avi", "wmv");
    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "webp", "gif", "bmp");

    public static class ImageListParam {
        /** Only this bucket when set. */
        public String mBucketId;
        final boolean videos;

        ImageListParam(boolean videos) {
            this.videos = videos;
        }
    }

    public static ImageListParam allVideos(boolean excludeHidden, boolean includeAll) {
        return new ImageListParam(true);
    }

    public static ImageListParam allPhotos(boolean excludeHidden, boolean includeAll) {
        return new ImageListParam(false);
    }

    public static IImageList makeImageList(ContentResolver resolver, ImageListParam param) {
        List<File> files = new ArrayList<>();
        for (String dir : new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_MOVIES}) {
            collect(Environment.getExternalStoragePublicDirectory(dir), param, files);
        }
        return new FileList(files, param.videos);
    }

    private static void collect(File dir, ImageListParam param, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) return;
        Arrays.sort(children);
        for (File f : children) {
            if (f.isDirectory()) {
                collect(f, param, out);
            } else if (param.mBucketId == null || param.mBucketId.equals(dir.getPath())) {
                String name = f.getName().toLowerCase(Locale.ROOT);
                String ext = name.substring(name.lastIndexOf('.') + 1);
                // Like the media store, only videos whose header reads.
                if ((param.videos ? VIDEOS : IMAGES).contains(ext)
                        && (!param.videos || MediaHeader.readMp4(f.getPath()) != null)) out.add(f);
            }
        }
    }

    private static class FileList implements IImageList {
        private final List<File> files;
        private final boolean videos;

        FileList(List<File> files, boolean videos) {
            this.files = files;
            this.videos = videos;
        }

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public IImage getImageAt(int index) {
            String path = files.get(index).getPath();
            return videos ? new FileVideo(path, index + 1) : new FileImage(path, index + 1);
        }

        @Override
        public HashMap<String, String> getBucketIds() {
            HashMap<String, String> buckets = new HashMap<>();
            for (File f : files) {
                buckets.put(f.getParent(), f.getParentFile().getName());
            }
            return buckets;
        }

        @Override
        public void close() {
        }
    }

    private static class FileImage implements IImage {
        private final String path;
        private final long id;

        FileImage(String path, long id) {
            this.path = path;
            this.id = id;
        }

        @Override
        public String getDataPath() {
            return path;
        }

        @Override
        public long getId() {
            return id;
        }
    }

    private static class FileVideo extends FileImage implements IVideo {
        FileVideo(String path, long id) {
            super(path, id);
        }

        @Override
        public long getDuration() {
            long[] facts = MediaHeader.readMp4(getDataPath());
            return facts == null ? 0 : facts[0];
        }
    }
}
