package com.wellaza.android.imagecache;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Loads images into ImageViews off the main thread: from the memory cache when it can, otherwise
 * through processBitmap in a background task. While a task runs the view holds an AsyncDrawable
 * pointing at it, so a recycled view cancels the old load.
 */
public abstract class ImageWorker {

    /**
     * Hands items to pages that have only an index (the photo pager).
     */
    public static abstract class ImageWorkerAdapter {
        public abstract Object getItem(int position);

        public abstract int getSize();
    }

    public static class AsyncDrawable extends BitmapDrawable {
        private final WeakReference<BitmapWorkerTask> taskReference;

        public AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask task) {
            super(res, bitmap);
            taskReference = new WeakReference<BitmapWorkerTask>(task);
        }

        public BitmapWorkerTask getBitmapWorkerTask() {
            return taskReference.get();
        }
    }

    protected Context context;
    protected Resources resources;
    protected ImageCache imageCache;
    private ImageWorkerAdapter adapter;
    private boolean fadeInBitmap = true;

    protected ImageWorker(Context context) {
        this.context = context.getApplicationContext();
        this.resources = context.getResources();
    }

    /**
     * The bitmap that goes in the view for the data (a URL); null when it cannot be had.
     */
    protected abstract Bitmap processBitmap(Object data);

    public void loadImage(Object data, ImageView imageView) {
        if (data == null || imageView == null) {
            return;
        }
        Bitmap bitmap = imageCache != null ? imageCache.getBitmapFromMemCache(String.valueOf(data)) : null;
        if (bitmap != null) {
            cancelWork(imageView);
            imageView.setImageBitmap(bitmap);
        } else if (cancelPotentialWork(data, imageView)) {
            BitmapWorkerTask task = new BitmapWorkerTask(imageView, data);
            imageView.setImageDrawable(new AsyncDrawable(resources, null, task));
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void setImageCache(ImageCache imageCache) {
        this.imageCache = imageCache;
    }

    public void setImageFadeIn(boolean fadeIn) {
        this.fadeInBitmap = fadeIn;
    }

    public void setAdapter(ImageWorkerAdapter adapter) {
        this.adapter = adapter;
    }

    public ImageWorkerAdapter getAdapter() {
        return adapter;
    }

    public static void cancelWork(ImageView imageView) {
        BitmapWorkerTask task = getBitmapWorkerTask(imageView);
        if (task != null) {
            task.cancel(true);
        }
    }

    /**
     * False when the view is already loading the same data; a load of other data is cancelled.
     */
    private static boolean cancelPotentialWork(Object data, ImageView imageView) {
        BitmapWorkerTask task = getBitmapWorkerTask(imageView);
        if (task != null) {
            if (data.equals(task.data)) {
                return false;
            }
            task.cancel(true);
        }
        return true;
    }

    private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                return ((AsyncDrawable) drawable).getBitmapWorkerTask();
            }
        }
        return null;
    }

    private void setImageBitmap(ImageView imageView, Bitmap bitmap) {
        if (fadeInBitmap) {
            TransitionDrawable td = new TransitionDrawable(new Drawable[]{
                    new ColorDrawable(Color.TRANSPARENT), new BitmapDrawable(resources, bitmap)});
            imageView.setImageDrawable(td);
            td.startTransition(200);
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }

    public class BitmapWorkerTask extends AsyncTask<Object, Void, Bitmap> {
        private final Object data;
        private final WeakReference<ImageView> imageViewReference;

        public BitmapWorkerTask(ImageView imageView, Object data) {
            imageViewReference = new WeakReference<ImageView>(imageView);
            this.data = data;
        }

        @Override
        protected Bitmap doInBackground(Object... params) {
            Bitmap bitmap = isCancelled() ? null : processBitmap(data);
            if (bitmap != null && imageCache != null) {
                imageCache.addBitmapToMemCache(String.valueOf(data), bitmap);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            ImageView imageView = imageViewReference.get();
            if (!isCancelled() && bitmap != null && imageView != null
                    && getBitmapWorkerTask(imageView) == this) {
                setImageBitmap(imageView, bitmap);
            }
        }
    }
}
