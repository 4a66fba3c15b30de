/*
 * Records the image cache clear time through UserPreferences; the splash runs this on its own
 * thread, off the main thread.
 */
package com.wellaza.android.activity;

import com.wellaza.android.UserPreferences;

final class SplashActivity$2 implements Runnable {

	final SplashActivity activity;

	SplashActivity$2(SplashActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		UserPreferences.fromContext(activity).setClearImageCacheTime();
	}
}
