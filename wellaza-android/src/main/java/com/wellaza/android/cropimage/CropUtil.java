/*
 * Static bitmap helpers for the crop screen, on a class that cannot be instantiated.
 * computeSampleSize reads only an image's bounds to pick a power-of-two sample size, and rotate
 * and transform build new bitmaps through a Matrix. runBackgroundJob pairs a progress dialog with
 * a worker thread. BackgroundJob ties that dialog to the MonitoredActivity's lifecycle, so the
 * dialog closes when the job ends or when the activity is destroyed, whichever comes first.
 */
package com.wellaza.android.cropimage;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers of the crop screen: sampling, rotating and scaling bitmaps, and running a job off the UI
 * thread behind a progress dialog.
 */
class CropUtil {

    /**
     * Longest side, in pixels, that the sampled bitmap may keep.
     */
    private static final int MAX_SIDE = 1024;

    private CropUtil() {
    }

    /**
     * Reads only the image bounds from the stream and returns the power of two that brings the
     * longest side down to MAX_SIDE or less: a 3000x2000 image gives 4. The stream is consumed and
     * closed. An unreadable stream gives 1.
     */
    static int computeSampleSize(InputStream in) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, no pixels are decoded; decodeStream only fills outWidth and
        // outHeight, so this stays cheap for large images.
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            try {
                // Closed in finally, so the stream is released even if decoding throws; decoding
                // the pixels needs a fresh stream.
                in.close();
            } catch (IOException e) {
                // nothing more to read from it anyway
            }
        }
        // When decoding fails, outWidth and outHeight are -1, so longest is negative, the loop
        // never runs and the sample size stays 1.
        int longest = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // For 3000x2000: 3000/1 and 3000/2 both exceed 1024, giving 2 then 4; 3000/4 = 750 ends
        // the loop.
        while (longest / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * Returns the bitmap turned clockwise by the given degrees. When a new bitmap is made the old
     * one is recycled; 0 degrees returns the bitmap itself.
     */
    static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (degrees == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
            matrix, true);
        // The input is recycled only when a distinct bitmap came back, so the returned bitmap is
        // never recycled here.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * Scales the source so that it covers targetWidth x targetHeight, keeping its aspect ratio,
     * and returns the centred part of exactly that size. The scaler is overwritten. The source is
     * left as it is.
     */
    static Bitmap transform(Matrix scaler, Bitmap source, int targetWidth, int targetHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        // The larger ratio makes the image cover the target on both axes. Example: 400x200 into
        // 100x100 gives max(0.25, 0.5) = 0.5, drawn 200x100 and shifted -50 in x, so the middle
        // 100 columns remain.
        float scale = Math.max((float) targetWidth / width, (float) targetHeight / height);
        scaler.setScale(scale, scale);
        scaler.postTranslate((targetWidth - width * scale) / 2f, (targetHeight - height * scale) / 2f);

        Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap target = Bitmap.createBitmap(targetWidth, targetHeight, config);
        Canvas canvas = new Canvas(target);
        canvas.drawBitmap(source, scaler, new Paint(Paint.FILTER_BITMAP_FLAG));
        return target;
    }

    /**
     * Shows a progress dialog with the message, runs the job on a new thread and dismisses the
     * dialog through the handler when the job ends. If the activity is destroyed first, the dialog
     * goes with it.
     */
    static void runBackgroundJob(MonitoredActivity activity, String message, Runnable job,
        Handler handler) {
        // Indeterminate and not cancelable, so the user cannot dismiss it while the job runs.
        ProgressDialog dialog = ProgressDialog.show(activity, null, message, true, false);
        new Thread(new BackgroundJob(activity, job, dialog, handler)).start();
    }

    private static class BackgroundJob implements Runnable, MonitoredActivity.LifeCycleListener {

        private final MonitoredActivity activity;
        private final Runnable job;
        private final ProgressDialog dialog;
        private final Handler handler;

        /**
         * May run twice, once after the job and once from onActivityDestroyed; isShowing guards
         * the dismiss, and removing an absent listener does nothing.
         */
        private final Runnable cleanup = new Runnable() {

            @Override
            public void run() {
                activity.removeLifeCycleListener(BackgroundJob.this);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        };

        BackgroundJob(MonitoredActivity activity, Runnable job, ProgressDialog dialog,
            Handler handler) {
            this.activity = activity;
            this.job = job;
            this.dialog = dialog;
            this.handler = handler;
            // Registered on the caller's thread before the worker starts, so a destroy at any
            // point during the job is seen.
            activity.addLifeCycleListener(this);
        }

        @Override
        public void run() {
            try {
                job.run();
            } finally {
                // Because of finally, cleanup happens even if the job throws; posting moves it
                // from the worker thread to the handler's thread.
                handler.post(cleanup);
            }
        }

        @Override
        public void onActivityDestroyed(MonitoredActivity activity) {
            // The job keeps running; only the dialog must not outlive its window.
            cleanup.run();
        }
    }
}
