/*
 * Converts dip values to pixels with the system density read once at class load, and caches screen
 * metrics in a shared static on first use.
 */
package com.wellaza.android.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayManager {
    public static final float density = Resources.getSystem()
            .getDisplayMetrics().density;
    public static DisplayMetrics metrics = new DisplayMetrics();

    public static int dipToPixels(int dipValue) {
        // Adding 0.5 rounds to the nearest pixel, so 3 dip at density 1.5 gives 5.
        return (int) (dipValue * density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        if (metrics.widthPixels == 0 && metrics.heightPixels == 0) {
            ((WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getMetrics(metrics);
        }
        return metrics.widthPixels;
    }
}
