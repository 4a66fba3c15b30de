/*
 * Shows Android toasts from a string resource or plain text; every public method funnels into
 * showToast with a short or long duration, and showDefault shows a fixed resource message.
 */
package com.wellaza.android.util;

import android.content.Context;
import android.widget.Toast;

import com.wellaza.android.R;

public class Toaster {
	
	public static void showDefault(Context ctx) {
		// Long duration, unlike showShort.
		showToast(ctx, ctx.getString(R.string.default_warning), Toast.LENGTH_LONG);
	}
	
	public static void showShort(Context ctx, int resId) {
		showToast(ctx, ctx.getString(resId), Toast.LENGTH_SHORT);
	}
	
	/**
	 * Builds and shows the toast at once, using the caller's Context both to look up resources and
	 * to display it.
	 */
	private static void showToast(Context ctx, CharSequence text, int duration) {
		Toast.makeText(ctx, text, duration).show();
	}
	
	public static void showShort(Context ctx, String text) {
		showToast(ctx, text, Toast.LENGTH_SHORT);
	}
	
	public static void showLong(Context ctx, String text) {
        showToast(ctx, text, Toast.LENGTH_LONG);
    }
	
	
}
