package com.wellaza.android.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.wellaza.android.util.Utils;

import java.io.File;

/**
 * One cache for the whole app: decoded bitmaps in memory, and the downloaded image files in a
 * folder of the app's cache dir, named by the md5 of their URL.
 */
public class ImageCache {

    public static class ImageCacheParams {
        public String uniqueName;
        public int memoryCacheSize = 1024 * 1024 * 5;

        public ImageCacheParams(String uniqueName) {
            this.uniqueName = uniqueName;
        }
    }

    private static ImageCache instance;

    private final LruCache<String, Bitmap> memoryCache;
    private final File diskCacheDir;

    private ImageCache(Context context, ImageCacheParams params) {
        diskCacheDir = new File(context.getApplicationContext().getCacheDir(), params.uniqueName);
        memoryCache = new LruCache<String, Bitmap>(params.memoryCacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return Utils.getBitmapSize(bitmap);
            }
        };
    }

    /**
     * The first call creates the cache with its params; later calls return the same cache.
     */
    public static synchronized ImageCache getInstance(Context context, ImageCacheParams params) {
        if (instance == null) {
            instance = new ImageCache(context, params);
        }
        return instance;
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return memoryCache.get(key);
    }

    public void addBitmapToMemCache(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            memoryCache.put(key, bitmap);
        }
    }

    /**
     * The file for the URL; its folder is made again if the cache dir was cleared.
     */
    public File getDiskCacheFile(String url) {
        diskCacheDir.mkdirs();
        return new File(diskCacheDir, Utils.md5(url));
    }
}
