/*
 * Thin wrappers over DisplayManager for dp conversion and screen width.
 */
package com.wellaza.android.util;

import android.content.Context;

import com.wellaza.android.AppContext;

/**
 * Sizes in pixels, worked out by DisplayManager.
 */
public class ViewUtils {

    public static int dpToPx(Context context, float dp) {
        // The dp value is cut to a whole number before conversion, so 1.5dp is converted as 1dp.
        return DisplayManager.dipToPixels((int) dp);
    }

    public static int getScreenWidth(Context context) {
        return DisplayManager.getScreenWidth(context);
    }

    /**
     * The left menu leaves 60dp of the main page in sight when it is open.
     */
    public static int getLeftSideBarWidth() {
        return getScreenWidth(AppContext.getContext()) - DisplayManager.dipToPixels(60);
    }
}
