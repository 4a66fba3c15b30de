/*
 * Declares an interface that has no methods or constants.
 */
package com.wellaza.android.util;

public interface DiskCache {
}
