/*
 * Treats a null collection the same as an empty one.
 */
package com.wellaza.android.util;

import java.util.Collection;

public abstract class CollectionUtils {

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }
}
