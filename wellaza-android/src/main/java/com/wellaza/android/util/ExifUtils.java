/*
 * Reads and writes image EXIF tags through Android's ExifInterface, and each public method does
 * nothing below Eclair. getExifRotation turns the orientation tag into degrees, and setGpsLocation
 * writes coordinates formatted by toRational and saves them. copyExif reads a fixed set of tags
 * from one file through readExif into an Exif object, then writes every non-null field onto
 * another file and saves it.
 */
package com.wellaza.android.util;

import android.media.ExifInterface;
import android.os.Build;
import android.text.TextUtils;

import com.wellaza.android.model.Exif;

import java.io.IOException;

public class ExifUtils
{
    private ExifUtils() 
    {
    }

    /**
     * 方向
     */
    public static int getExifRotation(String path)
    {
        // Stays 0 when the tag is missing, is non-numeric or holds a value the switch does not
        // list, and when opening the file throws, since the catch takes every exception.
        int rotation = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) 
        {
            try 
            {
                ExifInterface exifInterface = new ExifInterface(path);
                String orientation = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);
                if (!TextUtils.isEmpty(orientation))
                {
                    switch (Integer.parseInt(orientation)) 
                    {
                        case ExifInterface.ORIENTATION_NORMAL:
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            rotation = 90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            rotation = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            rotation = 270;
                            break;
                    }
                    
                }
            } 
            catch (Exception e) 
            {
            }
        }
        return rotation;
    }
    
    /**
     * set gps location
     */
    public static boolean setGpsLocation(String path, double latitude, double longitude)
    {
        // False below Eclair, when the file cannot be opened, or when saving fails; true only
        // after saveAttributes returns.
        boolean result = false;
        // Gps
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR)
        {
            ExifInterface exif;
            try
            {
                exif = new ExifInterface(path);
            }
            catch (IOException e1)
            {
                e1.printStackTrace();
                return false;
            }
            // Coordinates are written as EXIF degrees, minutes and seconds with a hemisphere, so
            // 31.23 becomes "31/1,13/1,48000/1000" and "N".
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE,toRational(latitude));
            // The sign lives only in the reference tag because toRational drops it, so a longitude
            // of -122.4 becomes "W" plus the rational for 122.4.
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, latitude < 0 ? "S" : "N");
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE,toRational(longitude));
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, longitude < 0 ? "W" : "E");
            try
            {
                exif.saveAttributes();
                result = true;
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    /**
     * A coordinate as the EXIF rational triple "deg/1,min/1,sec*1000/1000", sign dropped.
     */
    private static String toRational(double coordinate)
    {
        // Example: 0.5 gives degrees 0, value 30.0, minutes 30 and millis 0, so the result is
        // "0/1,30/1,0/1000".
        double value = Math.abs(coordinate);
        int degrees = (int) value;
        value = (value - degrees) * 60;
        int minutes = (int) value;
        // Seconds are kept in thousandths and rounded instead of truncated, so floating error in
        // the subtractions cannot drop a whole thousandth.
        long millis = Math.round((value - minutes) * 60000);
        return degrees + "/1," + minutes + "/1," + millis + "/1000";
    }

    /**
     * 复制EXIF
     * @param from 要复制Exif的文件
     * @param to 复制EXIF到这个文件
     * @throws IOException
     */
    public static boolean copyExif(String from, String to)
            throws IOException
    {
        // Returns false without touching either file below Eclair; IO failures on the target
        // propagate as IOException, while failures reading the source do not.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR)
        {
            return false;
        }

        // The source is read before the target is opened, and only fields that came back non-null
        // are written.
        Exif exif = readExif(from);

        ExifInterface ei = new ExifInterface(to);
        if (exif.dateTime != null)
        {
            ei.setAttribute(ExifInterface.TAG_DATETIME, exif.dateTime);
        }
        // Once readExif has opened the source, flash and whiteBalance are never null because they
        // come from String.valueOf of an int, so a missing tag is copied as "-1".
        if (exif.flash != null)
        {
            ei.setAttribute(ExifInterface.TAG_FLASH, exif.flash);
        }
        if (exif.make != null)
        {
            ei.setAttribute(ExifInterface.TAG_MAKE, exif.make);
        }
        if (exif.model != null)
        {
            ei.setAttribute(ExifInterface.TAG_MODEL, exif.model);
        }
        // When the source opened, orientation holds the normal value and not the source's tag, so
        // the target is marked as unrotated.
        if (exif.orientation != null)
        {
            ei.setAttribute(ExifInterface.TAG_ORIENTATION, exif.orientation);
        }
        if (exif.whiteBalance != null)
        {
            ei.setAttribute(ExifInterface.TAG_WHITE_BALANCE,
                    exif.whiteBalance);
        }
        if (exif.latitudeRef != null)
        {
            ei.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF,
                    exif.latitudeRef);
        }
        if (exif.latitude != null)
        {
            ei.setAttribute(ExifInterface.TAG_GPS_LATITUDE,
                    exif.latitude);
        }
        if (exif.longitudeRef != null)
        {
            ei.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF,
                    exif.longitudeRef);
        }
        if (exif.longitude != null)
        {
            ei.setAttribute(ExifInterface.TAG_GPS_LONGITUDE,
                    exif.longitude);
        }

        // Nothing reaches the target file until this call writes all the attributes set above.
        ei.saveAttributes();

        return true;
    }

    /**
     * 读取Exif
     */
    private static Exif readExif(String from)
    {
        // If opening or reading throws, the fields set before the failure keep their values and
        // the rest stay as Exif's defaults; the exception is only printed.
        Exif exif = new Exif();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR)
        {
            try
            {
                ExifInterface ei = new ExifInterface(from);
                exif.dateTime = ei.getAttribute(ExifInterface.TAG_DATETIME);
                exif.flash = String.valueOf(ei.getAttributeInt(
                        ExifInterface.TAG_FLASH, -1));
                exif.make = ei.getAttribute(ExifInterface.TAG_MAKE);
                exif.model = ei.getAttribute(ExifInterface.TAG_MODEL);
                exif.orientation = String.valueOf(ExifInterface.ORIENTATION_NORMAL);
                exif.whiteBalance = String.valueOf(ei.getAttributeInt(
                        ExifInterface.TAG_WHITE_BALANCE, -1));
                exif.latitudeRef = ei
                        .getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
                exif.latitude = ei
                        .getAttribute(ExifInterface.TAG_GPS_LATITUDE);
                exif.longitude = ei.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
                exif.longitudeRef = ei
                        .getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return exif;
    }
}
