/*
 * Loads and saves images in two passes: a bounds-only decode gives the size, and an integer sample
 * size cuts the decode. A Matrix then scales the sampled bitmap to its target and rotates it by
 * the EXIF angle from ExifUtils. loadScaledBitmap caps the longer side at 320, while
 * saveScaledImage aims for 500 wide or 900 tall and writes a JPEG. The class also sniffs MIME
 * types from leading bytes and hands out one shared click listener that does nothing.
 */
package com.wellaza.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils
{
    private static boolean initialized = false;
    private static long[] lookupTable = new long[256];
    private static View.OnClickListener nullOnClickListener;

    private ImageUtils()
    {

    }

    /**
     * Returns the largest n with n * 320 <= the longer side, at least 1. For example, 1000×700
     * gives 3, since 960 <= 1000 < 1280; a side under 320 drops size to 0, which is raised to 1.
     */
    private static int computeSampleSize(int outWidth, int outHeight)
    {
        int size = 1;
        int max  = Math.max(outWidth, outHeight);
        while (size < Integer.MAX_VALUE)
        {
            if (size * 320 > max)
            {
                size--;
                break;
            }
            size++;
        }
        if (size <= 0)
        {
            size = 1;
        }
        return size;
    }

    /**
     * Returns 1 unless width >= 500 or height >= 900. Otherwise the result is the largest n with n
     * * sideLimit <= the chosen side. E.g. 2000×3000: ratio 1.5, so width governs and 4 * 500 = 2000 gives
     * 4.
     */
    private static int computeSampleSizeForLimit(int outWidth, int outHeight,int limit)
    {
        int size = 1;
        if (outWidth >= 500 || outHeight >= 900)
        {
            int max  = Math.max(outWidth, outHeight);
            int sideLimit = 1;
            // Reached only when the width is exactly 500 or the height exactly 900, since the
            // outer test needs a side at or past its bound; then the longer side is divided by
            // limit.
            if (outWidth <= 500 && outHeight <= 900)
            {
                sideLimit = limit;
            }
            else if (outWidth <= 500 && outHeight > 900)
            {
                max = outHeight;
                sideLimit = 900;
            }
            else if (outWidth > 500 && outHeight <= 900)
            {
                max = outWidth;
                sideLimit = 500;
            }
            else
            {
                // 1.8 is 900/500: height/900 >= width/500 exactly when height/width >= 1.8, so the
                // side further past its bound governs.
                float scale = (float) outHeight / outWidth;
                if (scale >= 1.8)
                {
                    max = outHeight;
                    sideLimit = 900;
                }
                else
                {
                    max = outWidth;
                    sideLimit = 500;
                }
            }
            while (size < Integer.MAX_VALUE)
            {
                if (size * sideLimit > max)
                {
                    size--;
                    break;
                }
                size++;
            }
            if (size <= 0)
            {
                size = 1;
            }
        }
        return size;
    }
    
    /**
     * Decodes the image scaled down to at most 320 pixels on its longer side,
     * rotated according to its EXIF orientation.
     */
    public static Bitmap loadScaledBitmap(String imagePath)
    {
        // Recall image parameters
        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
        boundsOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, boundsOptions);

        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        // A sample size of 3 on a 1000-pixel side decodes about 333 pixels, still over 320, so the
        // matrix scale below is still needed.
        decodeOptions.inSampleSize = computeSampleSize(boundsOptions.outWidth,boundsOptions.outHeight);

        // A file BitmapFactory cannot decode gives null here, and the next getWidth call then
        // throws NullPointerException.
        Bitmap rawImage = BitmapFactory.decodeFile(imagePath, decodeOptions);
        Matrix matrix = new Matrix();

        if (rawImage.getWidth() > 320
                || rawImage.getHeight() > 320)
        {
            // We need to scale the current image
            int w = rawImage.getWidth();
            int h = rawImage.getHeight();
            
            BitmapFactory.Options targetSize = new BitmapFactory.Options();

            float maxSide = 320;
            float factor = 1.0f;

            // We calculate the factor from maxSide based on the size of the original image
            if (h > w)
            {
                factor = maxSide / h;
            }
            else
            {
                factor = maxSide / w;
            }

            // Example: a 333×250 sample gives factor 320/333 and a target of 320×240 after
            // rounding; sx and sy then map the sample onto that target.
            targetSize.outWidth = (int) (w * factor + 0.5f);
            targetSize.outHeight = (int) (h * factor + 0.5f);

            // Calculate the scaling factor to be performed on the matrix
            float sx = (float) targetSize.outWidth / rawImage.getWidth();
            float sy = (float) targetSize.outHeight / rawImage.getHeight();
            matrix.postScale(sx, sy);

        }

        // Above Donut is the same as Eclair or later, matching the guard in ExifUtils.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT)
        {
            int degree = ExifUtils.getExifRotation(imagePath);
            
            if (degree != 0) {
                // Rotation is composed after the scale, so a 320×240 target rotated 90 degrees
                // comes out 240×320.
                matrix.postRotate(degree);
            }
        }
        
        return Bitmap.createBitmap(rawImage, 0, 0, rawImage.getWidth(),
            rawImage.getHeight(), matrix, true);
    }
    
    /**
     * 用于保存大图/小图缩放
     */
    public static void saveScaledImage(String imagePath,String savePath,int quality) throws IOException
    {
        // Recall image parameters
        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
        boundsOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, boundsOptions);

        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        // Example: 1200×3000 is past both bounds with ratio 2.5, so height governs; 3 * 900 <=
        // 3000 gives a sample size of 3 and a 400×1000 decode.
        decodeOptions.inSampleSize = computeSampleSizeForLimit(boundsOptions.outWidth,boundsOptions.outHeight,500);

        Bitmap rawImage = BitmapFactory.decodeFile(imagePath, decodeOptions);
        Matrix matrix = new Matrix();

        // Images with both sides at most 500 are only rotated; larger ones follow the same side
        // rules as computeSampleSizeForLimit.
        if (rawImage.getWidth() > 500 || rawImage.getHeight() > 500)
        {
            // We need to scale the current image
            int w = rawImage.getWidth();
            int h = rawImage.getHeight();
            float scaleRate = 1.0f;
            
            BitmapFactory.Options targetSize = new BitmapFactory.Options();
            
            // Reached for widths up to 500 with heights over 500 and up to 900, such as 2000×3000
            // sampled by 4 to 500×750, which is saved at that size.
            if (w <= 500 && h <= 900)
            {
                // Small enough already: the scale rate stays as it is.
            }
            else if (w <= 500 && h > 900)
            {
                // Continuing the 400×1000 example, a rate of 0.9 gives a 360×900 result.
                scaleRate = (float)900 / h;
            }
            else if (w > 500 && h <= 900)
            {
                scaleRate = (float)500 / w;
            }
            else
            {
                float scale = (float) h / w;
                if (scale >= 1.8)
                {
                    scaleRate = (float)900 / h;
                }
                else
                {
                    scaleRate = (float)500 / w;
                }
            }

            targetSize.outWidth = (int) (w * scaleRate + 0.5f);
            targetSize.outHeight = (int) (h * scaleRate + 0.5f);

            // Calculate the scaling factor to be performed on the matrix
            float sx = (float) targetSize.outWidth / rawImage.getWidth();
            float sy = (float) targetSize.outHeight / rawImage.getHeight();
            matrix.postScale(sx, sy);

        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT)
        {
            int degree = ExifUtils.getExifRotation(imagePath);
            
            if (degree != 0) {
                matrix.postRotate(degree);
            }
        }
        
        // The saved pixels already carry the EXIF rotation.
        Bitmap scaledImage = Bitmap.createBitmap(rawImage, 0, 0, rawImage.getWidth(),rawImage.getHeight(), matrix, true);
       
        FileOutputStream fos = new FileOutputStream(savePath);
        // quality is the JPEG quality, which runs from 0 to 100.
        scaledImage.compress(Bitmap.CompressFormat.JPEG, quality , fos);
        fos.flush();
        fos.close();
    }

    /**
     * Decodes only the bounds, so a missing or undecodable file leaves the width or height
     * non-positive and the result is false.
     */
    public static boolean isValidImage(String path)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outHeight > 0 && options.outWidth > 0;
    }

    /**
     * A null path, a missing file, a read failure or content that matches none of the four
     * signatures gives null.
     */
    public static String getMimeType(String path)
    {
        String mimeType = null;
        if (path == null)
        {
            return null;
        }
        File pic = new File(path);
        if (!pic.exists())
        {
            return null;
        }
        try 
        {
            byte[] buf = FileUtils.readBytes(pic);
            // Each length check comes first so a short file is not indexed past its end, and the
            // byte tests compare the leading signature of the format each branch assigns.
            if(buf.length >= 2 && buf[0] == (byte)0xff && buf[1] == (byte)0xd8)
            {
                mimeType = "image/jpeg";
            }
            else if(buf.length >= 6 &&
                    buf[0] == 0x47 && buf[1] == 0x49 && buf[2] == 0x46 && buf[3] == 0x38 &&
                    (buf[4] == 0x37 || buf[4] == 0x39) && buf[5] == 0x61)
            {
                mimeType = "image/gif";
            }
            else if (buf.length >= 8 &&
                buf[0] == (byte) 0x89 && buf[1] == (byte) 0x50 && buf[2] == (byte) 0x4e && buf[3] == (byte) 0x47 &&
                buf[4] == (byte) 0x0d && buf[5] == (byte) 0x0a && buf[6] == (byte) 0x1a && buf[7] == (byte) 0x0a)
            {
                mimeType = "image/png";
            }
            else if (buf.length >= 2 && buf[0] == (byte) 0x42 && buf[1] == (byte) 0x4d)
            {
                mimeType = "application/x-bmp";
            }
        } 
        catch (IOException e) 
        {
            e.printStackTrace();
            return null;
        }
     
        return mimeType;
    }
    
    /**
     * Takes a MIME type such as getMimeType returns, not a file path.
     */
    public static boolean isGif(String mimeType)
    {
        return StringUtils.isEqual("image/gif", mimeType);
    }

    /**
     * Synchronized so that concurrent first calls still create a single listener, which all
     * callers then share.
     */
    public synchronized static View.OnClickListener getNullOnClickListener()
    {
        if (nullOnClickListener == null)
        {
            nullOnClickListener = new View.OnClickListener()
            {
                public void onClick(View v)
                {

                }
            };
        }
        return nullOnClickListener;
    }
}
