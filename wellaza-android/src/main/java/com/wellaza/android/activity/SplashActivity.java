/*
 * Shows the splash layout. On each resume it may record an image cache clear time on a background
 * thread, then navigates after one second according to getLaunchStatus; pausing cancels the
 * pending navigation.
 */
package com.wellaza.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.wellaza.android.R;
import com.wellaza.android.UserPreferences;
import com.wellaza.android.service.AuthHelper;
import com.wellaza.android.util.Utils;

public class SplashActivity extends FragmentActivity {

	public SplashActivity$LaunchStatus getLaunchStatus() {
		final int versionCode = UserPreferences.fromContext(this)
				.getAppVersionCode();
		SplashActivity$LaunchStatus status;
		// A stored code of -1 means no version was saved yet, and saving it now sends the next
		// launch on to the later checks. For example, stored 5 with current 6 gives update, while
		// stored 6 with current 6 gives welcome when the authorization is empty and home
		// otherwise.
		if (-1 == versionCode) {
			UserPreferences.fromContext(this).saveAppVersion();
			status = SplashActivity$LaunchStatus.LaunchStatusFirstOpen;
		} else if (Utils.getVersionCode() > versionCode) {
			status = SplashActivity$LaunchStatus.LaunchStatusUpdate;
		} else {
			status = TextUtils.isEmpty(AuthHelper.getInstance()
					.getAuthorization()) ? SplashActivity$LaunchStatus.LaunchStatusToWelcom
					: SplashActivity$LaunchStatus.LaunchStatusToHome;
		}
		return status;
	}

	// twelve hours
	private long refreshIntervalMillis = 43200000L;

	private final Handler handler = new Handler();
	private final Runnable navigation = new SplashActivity$1(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts the background thread only when more than the refresh interval has passed since
		// the last recorded time.
		if (Utils.getNowTime()
				- UserPreferences.fromContext(this).getClearImageCacheLastTime() > refreshIntervalMillis) {
			new Thread(new SplashActivity$2(this)).start();
		}

		// Each resume posts the navigation anew, with a delay of 1000 ms.
		handler.postDelayed(navigation, 1000L);
	}

	@Override
	protected void onPause() {
		// A splash left within the second does not navigate; the next resume posts it again.
		handler.removeCallbacks(navigation);
		super.onPause();
	}
}
