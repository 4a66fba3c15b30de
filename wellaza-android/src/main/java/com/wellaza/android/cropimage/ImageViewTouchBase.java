/*
 * ImageView base that shows one bitmap through a combined matrix. baseMatrix fits the bitmap into
 * the view and zoomMatrix adds zoom and pan; getImageViewMatrix joins them in displayMatrix, which
 * goes to the view after every change. showBitmap resets the zoom, and onLayout refits the base
 * and the zoom limit once the view has a size. zoomTo caps the scale at maxZoom and re-centres,
 * and smoothZoomTo animates it through repeated handler posts.
 */
package com.wellaza.android.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows one bitmap through a matrix. The base matrix fits the bitmap into the view;
 * the zoom matrix holds the user's zoom and pan on top of it. getScale() is the zoom alone, so 1
 * means "fitted".
 */
abstract class ImageViewTouchBase extends ImageView {

    /**
     * Fits the bitmap into the view, centred. Recomputed on every layout.
     */
    private final Matrix baseMatrix = new Matrix();

    /**
     * Zoom and pan applied after baseMatrix.
     */
    private final Matrix zoomMatrix = new Matrix();

    /**
     * Overwritten by each getImageViewMatrix call, so a returned reference changes with the next
     * call.
     */
    private final Matrix displayMatrix = new Matrix();

    private final float[] matrixValues = new float[9];

    /**
     * Bound to the looper of the thread that builds the view; the zoom animation frames run there.
     */
    private final Handler handler = new Handler();

    /**
     * The bitmap on screen, or null after clear().
     */
    Bitmap displayedBitmap;

    /**
     * Stays 1 while no bitmap is shown, so zoomTo cannot zoom in then.
     */
    private float maxZoom = 1F;

    public ImageViewTouchBase(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Needed so that setImageMatrix takes effect instead of a built-in scaling.
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right,
        final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (displayedBitmap != null) {
            // zoomMatrix is kept, so a relayout refits the base while the user's zoom and pan stay
            // on top of it.
            fitBaseMatrix(displayedBitmap, right - left, bottom - top);
            maxZoom = computeMaxZoom(displayedBitmap);
            setImageMatrix(getImageViewMatrix());
        }
    }

    /**
     * Shows the bitmap fitted into the view, with no zoom or pan.
     */
    public void showBitmap(final Bitmap bitmap) {
        displayedBitmap = bitmap;
        setImageBitmap(bitmap);
        zoomMatrix.reset();
        if (bitmap != null) {
            // Before layout the size is zero: fitBaseMatrix does nothing, and onLayout fits the
            // bitmap later.
            fitBaseMatrix(bitmap, getWidth(), getHeight());
            maxZoom = computeMaxZoom(bitmap);
        } else {
            baseMatrix.reset();
            maxZoom = 1F;
        }
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * Takes the bitmap off the view, e.g. before it is recycled.
     */
    public void clear() {
        showBitmap(null);
    }

    /**
     * Zoom relative to the fitted size.
     */
    public float getScale() {
        zoomMatrix.getValues(matrixValues);
        // zoomMatrix only ever gets uniform scales and translations, so MSCALE_X is the zoom on
        // both axes.
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Pans so that the image fills the view where it is large enough, and is centred on each axis
     * where it is smaller than the view.
     */
    public void center() {
        if (displayedBitmap == null) {
            return;
        }
        final RectF rect = new RectF(0, 0, displayedBitmap.getWidth(), displayedBitmap.getHeight());
        getImageViewMatrix().mapRect(rect);

        final float deltaX = centerDelta(rect.left, rect.right, getWidth());
        final float deltaY = centerDelta(rect.top, rect.bottom, getHeight());
        if (deltaX != 0 || deltaY != 0) {
            panBy(deltaX, deltaY);
        }
    }

    /**
     * The shift along one axis that center() applies to an image spanning start..end in a view of
     * the given size.
     */
    private static float centerDelta(final float start, final float end, final int viewSize) {
        final float size = end - start;
        // Example in a view 500 wide: an image 300 wide starting at 50 gets (500 - 300) / 2 - 50 =
        // 50 and spans 100 to 400; one 800 wide starting at 20 gets -20 and sits flush left.
        if (size < viewSize) {
            return (viewSize - size) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }

    protected void panBy(final float deltaX, final float deltaY) {
        zoomMatrix.postTranslate(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * Zooms to the given scale (capped at the maximum) around the view point centerX, centerY,
     * then re-centres.
     */
    protected void zoomTo(float scale, final float centerX, final float centerY) {
        if (scale > maxZoom) {
            scale = maxZoom;
        }
        // Turns the absolute target into a factor on top of the current zoom: going from 2 to 3
        // gives 1.5.
        final float deltaScale = scale / getScale();
        zoomMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        center();
    }

    /**
     * Like zoomTo, but animated over 300 ms on the UI thread.
     */
    protected void smoothZoomTo(final float scale, final float centerX, final float centerY) {
        final float duration = 300F;
        final float startScale = getScale();
        // Zoom change per millisecond: going from 1 to 2 gives 1/300.
        final float step = (scale - startScale) / duration;
        final long startTime = System.currentTimeMillis();
        handler.post(new Runnable() {

            @Override
            public void run() {
                // Based on wall-clock time, so slow frames do not stretch the animation; the clamp
                // makes the last frame land exactly on the target.
                final float elapsed = Math.min(duration, System.currentTimeMillis() - startTime);
                zoomTo(startScale + step * elapsed, centerX, centerY);
                if (elapsed < duration) {
                    handler.post(this);
                }
            }
        });
    }

    private Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(zoomMatrix);
        return displayMatrix;
    }

    /**
     * Scales the bitmap to fit the view, at most doubling it, and centres it. Does nothing before
     * the view has a size.
     */
    private void fitBaseMatrix(final Bitmap bitmap, final int viewWidth, final int viewHeight) {
        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        final float width = bitmap.getWidth();
        final float height = bitmap.getHeight();
        // Example: a 400x300 bitmap in a 1000x1000 view gives min(2.5, 3.33), capped at 2, so it
        // is drawn 800x600 and shifted by 100, 200.
        final float scale = Math.min(Math.min(viewWidth / width, viewHeight / height), 2F);
        baseMatrix.reset();
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate((viewWidth - width * scale) / 2F, (viewHeight - height * scale) / 2F);
    }

    /**
     * Up to four times the zoom at which the bitmap's larger side matches the view; never below 1.
     */
    private float computeMaxZoom(final Bitmap bitmap) {
        if (getWidth() <= 0 || getHeight() <= 0) {
            // Before layout there is no view size to compare with.
            return 4F;
        }
        // Example: a 2000x1000 bitmap in a 500x500 view gives max(4, 2) * 4 = 16; a 100x100 bitmap
        // in a 1000x1000 view gives 0.4, raised to 1.
        final float fw = (float) bitmap.getWidth() / getWidth();
        final float fh = (float) bitmap.getHeight() / getHeight();
        return Math.max(1F, Math.max(fw, fh) * 4F);
    }
}
