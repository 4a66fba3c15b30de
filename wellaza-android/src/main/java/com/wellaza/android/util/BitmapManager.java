/*
 * Holds a WeakHashMap made in a private constructor; the static instance starts null.
 */
package com.wellaza.android.util;

import java.util.WeakHashMap;

public class BitmapManager {

    private static BitmapManager instance = null;

    private final WeakHashMap bitmapRefs;

    private BitmapManager(){
        bitmapRefs = new WeakHashMap();
    }

}
