/*
 * Runs startup work after a delay: it reloads the blog list through a request object and runs the
 * init-or-update task. It then cancels the service alarm and starts the service again only when
 * the notice switch preference is on.
 */
package com.wellaza.android.activity;

import android.content.Intent;

import com.wellaza.android.Preferences;
import com.wellaza.android.service.WellaZaService;
import com.wellaza.android.task.InitConstOrCheckUpdateFromWebTask;
import com.wellaza.android.util.Log;

final class MainFragmentActivity$3 implements Runnable {

	final MainFragmentActivity activity;

	MainFragmentActivity$3(MainFragmentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		(new MainFragmentActivity$6(activity, activity, activity
				.getSupportLoaderManager())).reload();
		InitConstOrCheckUpdateFromWebTask initconstcheckupdatefromwebtask = new InitConstOrCheckUpdateFromWebTask(activity);
		Void params[] = new Void[0];
		initconstcheckupdatefromwebtask.execute(params);
		boolean checkUpdate = Preferences.fromContext(activity)
				.getNoticeSwitchEnabled();
		// The cancel comes first, so with the switch off this run ends with the alarm cancelled
		// and no service started.
		WellaZaService.cancelAlarm(activity);
		if (checkUpdate) {
			Intent checkupdateintent = new Intent(activity,
					WellaZaService.class);
			activity.startService(checkupdateintent);
			Log.logInfo("MainFragmentActivity",
					"Check update preference is true.");
		}
	}
}
