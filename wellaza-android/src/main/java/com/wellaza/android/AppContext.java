/*
 * Holds one process-wide Context, which the application sets on create and clears on terminate.
 */
package com.wellaza.android;

import android.content.Context;

public class AppContext {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        AppContext.context = context;
    }
}
