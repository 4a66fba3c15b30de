/*
 * Lists the four launch outcomes of the splash, each carrying a fixed int code from 1 to 4 that
 * getValue returns.
 */
package com.wellaza.android.activity;

public enum SplashActivity$LaunchStatus {
	LaunchStatusToHome(1), LaunchStatusToWelcom(2),
	LaunchStatusFirstOpen(3), LaunchStatusUpdate(4);

	private int value;

	private SplashActivity$LaunchStatus(int value) {
		this.value = value;
	}

	public final int getValue() {
		return value;
	}
}
