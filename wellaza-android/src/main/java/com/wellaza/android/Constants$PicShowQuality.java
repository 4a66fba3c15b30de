/*
 * Mutable static int sizes; the sizeDefault fields copy other fields once, when the class is
 * initialized.
 */
package com.wellaza.android;

public class Constants$PicShowQuality {
    public static int sizeTiny = 21;
    public static int sizeSmall = 54;
    public static int sizeMedium = 66;
    public static int sizeLarge = 200;
    public static int sizeXSmall = 40;
    public static int sizeMini = 32;
    public static int sizeRegular = 80;
    public static int sizeStandard = 100;
    public static int sizeWide = 300;
    public static int sizeCompact = 60;
    public static int sizeSquareSmall = 48;
    public static int sizeSquareMedium = 120;
    public static int sizeSquareLarge = 150;
    public static int sizeHuge = 450;
    public static int sizeNearLarge = 90;
    /**
     * Each default copies its source value at class load, so reassigning sizeMini later leaves
     * sizeDefaultMini unchanged.
     */
    public static int sizeDefaultMini = sizeMini;
    public static int sizeDefaultStandard = sizeStandard;
    public static int sizeDefaultWide = sizeWide;
    public static int sizeDefaultCompact = sizeCompact;
    public static int sizeDefaultRegular = sizeRegular;
}
