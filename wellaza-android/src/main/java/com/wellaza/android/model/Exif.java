/*
 * Plain holder for photo EXIF tag values, each kept as an unparsed string, including the GPS
 * latitude and longitude with their reference fields. toString labels every field with an "m"
 * prefix for logging.
 */
package com.wellaza.android.model;

public class Exif {

    public String dateTime;
    public String flash;
    public String make;
    public String model;
    public String orientation;
    public String whiteBalance;
    public String latitudeRef;
    public String latitude;
    public String longitude;
    public String longitudeRef;

    @Override
    public String toString() {
        return "Exif [mDateTime=" + dateTime + ", mFlash=" + flash + ", mMake=" + make + ", mModel=" + model + ", mOrientation=" + orientation + ", mWhiteBalance=" + whiteBalance
                + ", mLatitudeRef=" + latitudeRef + ", mLatitude=" + latitude + ", mLongitude=" + longitude + ", mLongitudeRef=" + longitudeRef + "]";
    }
}
