package com.wellaza.android.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import ch.boye.httpclientandroidlib.HttpResponse;

import com.wellaza.android.api.ApiHttpClient;
import com.wellaza.android.api.ApiResponseHelper;
import com.wellaza.android.imagecache.ImageCache.ImageCacheParams;
import com.wellaza.android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Downloads images through ApiHttpClient into the disk cache, then decodes them scaled down to
 * about the requested size.
 */
public class ImageFetcher extends ImageWorker {
    private static final String TAG = "ImageFetcher";
    private final int imageWidth;
    private final int imageHeight;

    public ImageFetcher(Context context, int imageSize) {
        this(context, imageSize, imageSize);
    }

    public ImageFetcher(Context context, int imageWidth, int imageHeight) {
        super(context);
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    /**
     * The disk cache file of the URL's image, which exists once the image has been loaded.
     */
    public static String getImageFilePath(Context context, String url) {
        return ImageCache.getInstance(context, new ImageCacheParams("images")).getDiskCacheFile(url).getPath();
    }

    @Override
    protected Bitmap processBitmap(Object data) {
        String url = String.valueOf(data);
        File file = new File(getImageFilePath(context, url));
        if (!file.exists() && !download(url, file)) {
            return null;
        }
        return decodeSampledBitmap(file.getPath(), imageWidth, imageHeight);
    }

    /**
     * Writes to a temporary file first, so a broken download never looks like a cached image. Any
     * failure, a malformed URL included, only gives false: it runs in a background task.
     */
    private boolean download(String url, File file) {
        File tmp = new File(file.getPath() + ".tmp");
        InputStream in = null;
        OutputStream out = null;
        try {
            HttpResponse response = ApiHttpClient.getInstance(context).get(url);
            if (!ApiResponseHelper.isSuccessful(response)) {
                return false;
            }
            in = response.getEntity().getContent();
            out = new FileOutputStream(tmp);
            byte[] buffer = new byte[8 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.close();
            out = null;
            return tmp.renameTo(file);
        } catch (Exception e) {
            Log.logErrorWithThrowable(TAG, "Error downloading " + url, e);
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            tmp.delete();
        }
    }

    /**
     * Halves the size while both sides stay at least the requested ones: a 1600x1200 image asked
     * at 400x300 is decoded at 400x300 (sample 4).
     */
    private static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (reqWidth > 0 && reqHeight > 0 && options.outWidth / (sampleSize * 2) >= reqWidth
                && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
