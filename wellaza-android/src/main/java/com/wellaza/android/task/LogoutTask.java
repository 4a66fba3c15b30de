/*
 * Calls the server's logout URL in the background. Then, on the UI thread, it broadcasts a local
 * logged-out intent and removes all WebView cookies. onPostExecute ignores the request's result.
 * The broadcast action sits in a static field that every constructor overwrites, so the task
 * constructed most recently decides the action for any task that posts afterwards.
 */
package com.wellaza.android.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.wellaza.android.AppContext;
import com.wellaza.android.api.ApiHttpClient;
import com.wellaza.android.api.ApiUrlHelper;

public class LogoutTask extends AsyncTask {

	/**
	 * Receivers must register through LocalBroadcastManager with this action string to hear about
	 * the logout.
	 */
	private static String loggedOutAction = "com.wellaza.intent.action.LOGGED_OUT";
	
	public LogoutTask() {
		loggedOutAction = "com.wellaza.intent.action.LOGGED_OUT";
	}
	
	public LogoutTask(String action) {
		loggedOutAction = action;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Object doInBackground(Object... params) {
		
	    String logoutUrl = ApiUrlHelper.buildAndroidUrl("logout");
		ApiHttpClient.getInstance(AppContext.getContext()).request(logoutUrl);
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		Context context = AppContext.getContext();
		// 发送“已登出”广播
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(loggedOutAction));
		// 清除缓存的cookies
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		super.onPostExecute(result);
	}

}
