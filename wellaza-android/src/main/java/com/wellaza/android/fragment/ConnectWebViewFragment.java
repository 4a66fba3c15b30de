/*
 * Runs an OAuth sign-in page in a WebView and turns its callback into an access token returned to
 * the hosting activity. onCreate reads the request token and secret from the arguments. The
 * WebViewClient checks each page start for the callback URL, stops that load, and starts
 * FetchAccessTokenTask. The task exchanges the verifier in the background through OAuthManager's
 * qzone service, then sets the activity result and finishes the activity. The chrome client drives
 * the progress bar and shows JavaScript alert, confirm and prompt calls as native dialogs.
 */
package com.wellaza.android.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.wellaza.android.R;
import com.wellaza.android.oauth.OAuthManager;

import org.scribe.model.Token;
import org.scribe.model.Verifier;

public class ConnectWebViewFragment extends WebViewFragment {
	/**
	 * Kept between callbacks so its status can be checked; at most one exchange is started while
	 * another runs.
	 */
	protected AsyncTask fetchTask = null;
	
	protected final void fetchAccessToken(final String callbackUrl) {
		// Only a task that is still RUNNING blocks a new one; a finished task is replaced by a
		// fresh instance, since an AsyncTask runs once.
		if (fetchTask == null || fetchTask.getStatus() != AsyncTask.Status.RUNNING) {
			fetchTask = new FetchAccessTokenTask(this);
			// Wrapped in a Uri array that doInBackground casts back before reading index 0.
			fetchTask.execute(new Uri[] { Uri.parse(callbackUrl) });
		}
	}
	
	@Override
	protected void initWebView() {
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_NORMAL);
		webSettings.setSavePassword(false);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		
		// FROYO and later use setPluginState; older releases use setPluginsEnabled.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			webSettings.setPluginState(WebSettings.PluginState.ON);
		} else {
			webSettings.setPluginsEnabled(true);
		}
		
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.setOnCreateContextMenuListener(this);

		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// the OAuth callback carries the verifier; exchange it instead of loading the page
				final Uri pageUri = Uri.parse(url);
				if ("http".equalsIgnoreCase(pageUri.getScheme())
						&& "www.app.example".equalsIgnoreCase(pageUri.getHost())
						&& url.contains("oauth_vericode")) {
					fetchAccessToken(url);
					view.stopLoading();
				}
				// Runs for the callback too, after stopLoading, so the bar is still shown for that
				// stopped load.
				mProgressBar.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				mProgressBar.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
				// Every link other than about:blank is loaded into this same WebView, and the
				// superclass's decision is still returned.
				if (!url.equals("about:blank")) {
					mWebView.loadUrl(url);
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mProgressBar.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}
			
			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(R.string.alert_dialog_title);
				builder.setMessage(message);
				builder.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								result.confirm();
							}
						});
				// Not cancelable, so OK is the only way out and result.confirm is always reached.
				builder.setCancelable(false);
				builder.create();
				builder.show();
				// Returning true tells the WebView the app shows the dialog and will settle the
				// JsResult itself.
				return true;
			}
			
			@Override
			public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(R.string.alert_dialog_title);
				builder.setMessage(message);
				builder.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								result.confirm();
							}
						});
				builder.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								result.cancel();
							}
						});
				// Not cancelable, so one of the two buttons always settles the result.
				builder.setCancelable(false);
				builder.create();
				builder.show();
				return true;
			}
			
			@Override
			public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
				LayoutInflater factory = LayoutInflater.from(getActivity());
				final View dialogView = factory.inflate(R.layout.js_prompt, null);
				((TextView) dialogView.findViewById(R.id.message)).setText(message);
				((EditText) dialogView.findViewById(R.id.value)).setText(defaultValue);
				
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(R.string.alert_dialog_title);
				builder.setView(dialogView);
				builder.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Reads the field when OK is clicked, so edits made in the dialog
								// reach the page.
								String value = ((EditText) dialogView.findViewById(R.id.value)).getText().toString();
								result.confirm(value);
							}
						});
				builder.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								result.cancel();
							}
						});
				// This dialog can be cancelled, so back or an outside tap also calls result.cancel
				// and the page's prompt call gets an answer.
				builder.setOnCancelListener(
						new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								result.cancel();
							}
						});
				builder.show();
				return true;
			}
		});
	}

	/**
	 * Filled from the arguments in onCreate and left null when none are given; both go into the
	 * request Token built for the exchange.
	 */
	String requestToken = null;
	String requestSecret = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (getArguments() != null) {
			requestToken = getArguments().getString("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_REQUEST_TOKEN");
			requestSecret = getArguments().getString("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_REQUEST_SECRET");
		}
	}
	
	/**
	 * A static class that keeps the fragment in an explicit field instead of an implicit outer
	 * reference. It does no work in onPostExecute: the token exchange, setResult and finish all
	 * run inside doInBackground.
	 */
	public static class FetchAccessTokenTask extends AsyncTask {
		final ConnectWebViewFragment fragment;
		
		public FetchAccessTokenTask(final ConnectWebViewFragment fragment) {
			this.fragment = fragment;
		}
		
		@Override
		protected Object doInBackground(final Object... params) {
			Token accessToken = null;
			
			// The cast matches the Uri[] built in fetchAccessToken.
			final Uri uri = ((Uri[]) params)[0];
			final String code = uri.getQueryParameter("oauth_vericode");
			final String openId = uri.getQueryParameter("openid");
			String network = null;
			
			// An exchange happens only when oauth_vericode is present and non-empty; otherwise
			// accessToken stays null and the activity finishes with RESULT_CANCELED.
			if (!TextUtils.isEmpty(code)) { // for qzone
				network = "qzone";
				
				final Verifier verifier = new Verifier(code);
				final Token requestToken = new Token(fragment.requestToken, fragment.requestSecret);
				accessToken = OAuthManager.getQzoneOAuthService().exchangeAccessToken(requestToken, verifier);
			}
			
			// The user left the screen while the exchange ran: no one waits for the result.
			final Activity activity = fragment.getActivity();
			if (activity == null) {
				return null;
			}
			
			final Intent intent = new Intent();
			// On success the intent carries the network name and openid only when they are
			// non-empty, plus the token and secret. On failure an empty intent goes back with
			// RESULT_CANCELED.
			if (accessToken != null) {
				if (!TextUtils.isEmpty(network)) {
					intent.putExtra("com.wellaza.android.oauth.ARGUMENTS_KEY_SOCIAL_NETWORK_NAME", network);
				}
				if (!TextUtils.isEmpty(openId)) {
					intent.putExtra("openid", openId);
				}
				intent.putExtra("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_ACCESS_TOKEN", accessToken.getToken());
				intent.putExtra("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_ACCESS_SECRET", accessToken.getSecret());
				activity.setResult(Activity.RESULT_OK, intent);
			} else {
				activity.setResult(Activity.RESULT_CANCELED, intent);
			}
			
			// Finishing in both branches closes the sign-in screen after any callback, whether or
			// not a token was obtained.
			activity.finish();
			
			return null;
		}
		
	}
}
