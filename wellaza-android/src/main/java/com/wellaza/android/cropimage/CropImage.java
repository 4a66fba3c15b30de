/*
 * Runs a crop screen for an image. It resolves the Uri from the launching Intent to a file path,
 * decodes a downsampled RGB_565 bitmap under a six-second cancel timer, and rotates the bitmap by
 * its EXIF orientation. A background job shows the bitmap, then runs faceDetectTask, which posts
 * back one crop box per detected face (up to three) or a single centered default box.
 * CropImageView edits the boxes using faceMode, cropInProgress and cropHighlight held here, and
 * Done returns the cropped bitmap in the data extra.
 */
package com.wellaza.android.cropimage;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.wellaza.android.R;
import com.wellaza.android.util.ExifUtils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.concurrent.CountDownLatch;

public class CropImage extends MonitoredActivity {

    /**
     * Extras from the launching Intent, 0 when absent. When both aspect values are non-zero,
     * HighlightView.setup receives true and the default box takes that shape. When both output
     * values are non-zero, Done scales the crop to outputX by outputY.
     */
    int aspectX;
    int aspectY;
    int outputX;
    int outputY;

    /**
     * Created along with the activity, so its posts run on the UI thread; background work uses it
     * to hand results back.
     */
    final Handler handler = new Handler();
    boolean circleCrop = false;

    /**
     * The box that Done cuts from. It is set when exactly one box exists after detection, or when
     * the user taps a face in face mode.
     */
    HighlightView cropHighlight;
    Bitmap bitmap;

    /**
     * 检测到多张人脸时为true, 用户选定一张人脸后设置为false
     */
    boolean faceMode;

    CropImageView cropImageView;

    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dialog_crop_image);
        this.cropImageView = (CropImageView) findViewById(R.id.crop_image_view);

        final Intent intent = getIntent();
        final Bundle extras = intent.getExtras();
        if (extras != null) {
            aspectX = extras.getInt("aspectX");
            aspectY = extras.getInt("aspectY");
            outputX = extras.getInt("outputX");
            outputY = extras.getInt("outputY");
        }

        final Uri uri = intent.getData();
        String imagePath = null;

        // 其他ContentProvider的Uri
        final String scheme = uri.getScheme();
        if (scheme.equals("content")) {
            final String[] projection = {
                MediaStore.Images.Media.DATA
            };
            final Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    imagePath = cursor.getString(0);
                }
                cursor.close();
            }
        } else if (scheme.equals("file")) {
            imagePath = uri.getPath();
        }

        if (imagePath != null) {
            final String myImagePath = imagePath;
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inDither = true;
            BufferedInputStream bis = null;
            try {
                // A 16 KB buffer wraps the file. If the file cannot be opened, bis stays null and
                // the bitmap is set to null further down.
                bis = new BufferedInputStream(new FileInputStream(myImagePath), 16384);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            if (bis != null) {
                // CropUtil derives the sample size from this stream; for example, a sample size of
                // 4 decodes a 4000-pixel-wide image at 1000 pixels.
                options.inSampleSize = CropUtil.computeSampleSize(bis);
                options.inDither = false;
                options.inJustDecodeBounds = false;
                // 解码超过6秒则取消
                new Thread("BitmapTimeoutThread") {

                    @Override
                    public final void run() {
                        try {
                            Thread.sleep(6000);
                            // A cancelled decode makes decodeFile return null, which the null
                            // check below turns into finishing the activity. A decode that has
                            // already finished is unaffected.
                            options.requestCancelDecode();
                        } catch (InterruptedException e) {
                            // 被中断时不取消解码
                        }
                    }

                }.start();
                bitmap = BitmapFactory.decodeFile(myImagePath, options);

                int orientation = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                    orientation = new Object() {

                        public final int getExifOrientation() {
                            return ExifUtils.getExifRotation(myImagePath);
                        }

                    }.getExifOrientation();
                }

                // 按EXIF方向旋转图片
                if (bitmap != null && orientation != 0) {
                    bitmap = CropUtil.rotate(bitmap, orientation);
                }
            } else {
                bitmap = null;
            }
        }

        // Reached with a null bitmap when the Uri could not be resolved, the file could not be
        // opened, or decoding failed or was cancelled.
        if (bitmap == null) {
            // Finish activity and return result.
            finish();
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        findViewById(R.id.done_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // cropInProgress blocks a second tap and, through CropImageView.onTouchEvent, any
                // further box edits. While no box has been chosen, for example when several faces
                // are waiting for a tap, Done does nothing.
                if (cropHighlight == null || cropInProgress) {
                    return;
                }
                cropInProgress = true;
                // drawBitmap treats this rect as source pixels, so the copy keeps the source
                // resolution: a 300x200 box yields a 300x200 RGB_565 bitmap.
                final Rect r = cropHighlight.getCropRect();

                int width = r.width();
                int height = r.height();

                Bitmap croppedImage = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                {
                    final Canvas canvas = new Canvas(croppedImage);
                    final Rect dstRect = new Rect(0, 0, width, height);
                    canvas.drawBitmap(bitmap, r, dstRect, null);
                }

                // Once its pixels are copied, the source bitmap is released; nothing later in this
                // handler reads bitmap.
                cropImageView.clear();
                bitmap.recycle();

                if (outputX != 0 && outputY != 0) {
                    // Scaling happens only when both output sizes are non-zero; if either is 0,
                    // the crop keeps its own size.
                    croppedImage = CropUtil.transform(new Matrix(), croppedImage, outputX, outputY);
                }

                cropImageView.showBitmap(croppedImage);
                cropImageView.center();
                cropImageView.highlights.clear();

                Bundle myExtras = new Bundle();

                myExtras.putParcelable("data", croppedImage);

                // The result carries the cropped bitmap itself under data, in an Intent whose
                // action is inline-data.
                setResult(RESULT_OK, (new Intent()).setAction("inline-data").putExtras(myExtras));

                finish();
            }
        });

        if (!isFinishing()) {
            cropImageView.showBitmap(bitmap);

            // The job cannot run on the UI thread, because it blocks on the latch until handler
            // has run the posted display step. Only after that does it run face detection on its
            // own thread.
            CropUtil.runBackgroundJob(this,
                getResources().getString(R.string.cropimage_run_face_detection),
                new Runnable() {

                    @Override
                    public void run() {
                        // Detection reads the view's image matrix, so it must wait until the
                        // bitmap is shown and centered.
                        final CountDownLatch latch = new CountDownLatch(1);
                        final Bitmap capturedBitmap = bitmap;
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                // capturedBitmap is the bitmap captured before posting. It differs only if
                                // bitmap was reassigned in the meantime.
                                if (capturedBitmap != bitmap && capturedBitmap != null) {
                                    cropImageView.showBitmap(capturedBitmap);
                                    bitmap.recycle();
                                    bitmap = capturedBitmap;
                                }
                                if (cropImageView.getScale() == 1F) {
                                    cropImageView.center();
                                }
                                latch.countDown();
                            }

                        });

                        try {
                            latch.await();
                        } catch (InterruptedException e) {
                            // An interrupted wait ends the job with an unchecked exception instead
                            // of running detection before the image is shown.
                            throw new RuntimeException(e);
                        }

                        // 去掉下面这行会没反应
                        faceDetectTask.run();
                    }
                }, handler);

        }

    }

    /**
     * Set once by Done. From then on, Done returns early and CropImageView ignores touches.
     */
    boolean cropInProgress;

    /**
     * Runs on the job's thread. It makes a copy no wider than 256 pixels, finds faces in it, frees
     * the copy, and posts box creation to the UI thread, where views must be changed.
     */
    Runnable faceDetectTask = new Runnable() {

        // Starts at 1. prepareBitmap turns it into the shrink factor, and run then inverts it into
        // the factor that maps detected coordinates back to bitmap pixels.
        float scale = 1F;

        Matrix imageMatrix;

        FaceDetector.Face[] faces = new FaceDetector.Face[3];

        int faceCount;

        @Override
        public void run() {
            imageMatrix = cropImageView.getImageMatrix();

            Bitmap faceBitmap = prepareBitmap();

            // For example, a 1024-pixel-wide bitmap gives a shrink factor of 0.25, which is
            // inverted here to 4. A face midpoint at (50, 60) in the copy then lands at (200, 240)
            // in the bitmap. At 256 pixels wide or less, the factor stays 1.
            scale = 1F / scale;
            if (faceBitmap != null) {
                final FaceDetector detector = new FaceDetector(faceBitmap.getWidth(),
                    faceBitmap.getHeight(), faces.length);
                faceCount = detector.findFaces(faceBitmap, faces);
            }

            // The copy is recycled only when it is a separate bitmap and not the displayed source.
            if (faceBitmap != null && faceBitmap != bitmap) {
                faceBitmap.recycle();
            }

            handler.post(new Runnable() {

                @Override
                public void run() {
                    // More than one face turns on face mode, where the first tap chooses a box
                    // instead of editing it.
                    faceMode = faceCount > 1;
                    if (faceCount > 0) {
                        for (int i = 0; i < faceCount; i++) {
                            FaceDetector.Face f = faces[i];

                            PointF midPoint = new PointF();

                            // Each box is a square whose half-side is twice the scaled eye
                            // distance. For example, an eye distance of 15 at scale 4 gives r =
                            // 120, which makes a 240-pixel square.
                            int r = ((int) (f.eyesDistance() * scale)) * 2;
                            f.getMidPoint(midPoint);
                            midPoint.x *= scale;
                            midPoint.y *= scale;

                            int midX = (int) midPoint.x;
                            int midY = (int) midPoint.y;

                            HighlightView hv = new HighlightView(cropImageView);

                            final int width = bitmap.getWidth();
                            final int height = bitmap.getHeight();

                            Rect imageRect = new Rect(0, 0, width, height);

                            RectF faceRect = new RectF(midX, midY, midX, midY);
                            faceRect.inset(-r, -r);
                            // Each clamp shrinks the square equally on every side, so it stays
                            // centered on the face. With midX 20 and r 30, left is -10, so
                            // inset(10, 10) gives left 0 and right 40, and top and bottom also
                            // move in by 10.
                            if (faceRect.left < 0) {
                                faceRect.inset(-faceRect.left, -faceRect.left);
                            }

                            if (faceRect.top < 0) {
                                faceRect.inset(-faceRect.top, -faceRect.top);
                            }

                            if (faceRect.right > imageRect.right) {
                                faceRect.inset(faceRect.right - imageRect.right, faceRect.right
                                    - imageRect.right);
                            }

                            if (faceRect.bottom > imageRect.bottom) {
                                faceRect.inset(faceRect.bottom - imageRect.bottom, faceRect.bottom
                                    - imageRect.bottom);
                            }

                            hv.setup(imageMatrix, imageRect, faceRect, circleCrop,
                                (aspectX != 0 && aspectY != 0));

                            cropImageView.addHighlight(hv);
                        }

                    } else {
                        HighlightView hv = new HighlightView(cropImageView);
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();

                        Rect imageRect = new Rect(0, 0, width, height);

                        // Make the default size about 4/5 of the width or
                        // height
                        int cropWidth = Math.min(width, height) * 4 / 5;
                        int cropHeight = cropWidth;

                        // For example, a 1000x600 bitmap gives a 480-pixel square. With aspect
                        // 16:9 the height becomes 480*9/16 = 270, and centering places the box at
                        // x 260, y 165. When aspectY is the larger value, the width shrinks
                        // instead.
                        if (aspectX != 0 && aspectY != 0) {
                            if (aspectX > aspectY) {
                                cropHeight = cropWidth * aspectY / aspectX;
                            } else {
                                cropWidth = cropHeight * aspectX / aspectY;
                            }
                        }

                        int x = (width - cropWidth) / 2;
                        int y = (height - cropHeight) / 2;

                        RectF cropRect = new RectF(x, y, x + cropWidth, y + cropHeight);
                        hv.setup(imageMatrix, imageRect, cropRect, circleCrop,
                            (aspectX != 0 && aspectY != 0));

                        cropImageView.addHighlight(hv);
                    }

                    cropImageView.invalidate();
                    // A single box, whether from one face or the default, is focused and chosen at
                    // once. With several boxes, cropHighlight stays unset until a tap in
                    // CropImageView picks one.
                    if (cropImageView.highlights.size() == 1) {
                        cropHighlight = cropImageView.highlights.get(0);
                        cropHighlight.setFocus(true);
                    }

                    if (faceCount > 1) {
                        Toast.makeText(CropImage.this, "Tap a face to begin.", Toast.LENGTH_SHORT)
                            .show();
                    }
                }
            });
        }

        private Bitmap prepareBitmap() {
            if (bitmap == null) {
                return null;
            }

            if (bitmap.getWidth() > 256) {
                scale = 256.0F / bitmap.getWidth();
            }
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        }

    };

}
