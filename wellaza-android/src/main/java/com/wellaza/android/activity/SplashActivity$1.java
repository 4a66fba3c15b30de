/*
 * Runs after the splash delay and navigates by launch status: home and update launches open the
 * main screen, while first-open and welcome launches open MainActivity with the login action.
 */
package com.wellaza.android.activity;

import android.content.Intent;

final class SplashActivity$1 implements Runnable {

	final SplashActivity activity;

	SplashActivity$1(SplashActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		SplashActivity$LaunchStatus launchstatus = activity.getLaunchStatus();
		if (launchstatus == SplashActivity$LaunchStatus.LaunchStatusToHome
				|| launchstatus == SplashActivity$LaunchStatus.LaunchStatusUpdate) {
			MainFragmentActivity.start(activity);
		} else {
			Intent intent = new Intent(activity, MainActivity.class);
			intent.setAction("com.wellaza.android.fragment.ACTION_LOGIN");
			activity.startActivity(intent);
		}
		// Finishing the splash keeps it off the back stack on both paths.
		activity.finish();
	}
}
