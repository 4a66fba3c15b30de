/*
 * Linear search for an int in an array; a null array or no match gives false, and the first match
 * ends the scan.
 */
package com.wellaza.android.util;

public class ArrayUtils {
    public static boolean contains(int[] array, int value) {
        boolean result = false;
        int index = -1;
        if (array != null) {
            int size = array.length;
            for (int i = 0; i < size; ++i)
                if (value == array[i]) {
                    index = i;
                    break;
                }
        }
        if (index != -1) {
            result = true;
        }
        return result;
    }
}
