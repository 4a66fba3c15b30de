/*
 * Hosts the registration page in a WebView and, once the page navigates to the success address,
 * logs in with the account just created. The page's script hands the username and password to
 * JavaScriptInterface.postData, which stores them in mUsername and mPassword through mHandler.
 * onPageStarted reads those fields when it sees the success URL, so the credentials must be posted
 * before that navigation. Script alerts, confirms and prompts are shown as native dialogs, and the
 * progress bar follows page loading.
 */
package com.wellaza.android.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.wellaza.android.R;

import java.util.StringTokenizer;

/**
 * 注册fragment
 */

public class RegisterWebViewFragment extends WebViewFragment {
	private static final String TAG = "RegisterWebViewFragment";
	/**
	 * Matched with startsWith, so the success page still counts as success when it carries a query
	 * string or a longer path.
	 */
	public static final String REGISTER_SUCCESS_URL = String.format("http://www.%s/mobile-register/success", "blogsite.example");
	/**
	 * Both stay empty until the page posts credentials, and onPageStarted logs in only when both
	 * are non-empty.
	 */
	String mUsername = "";
	String mPassword = "";
	private JavaScriptInterface mJavaScriptInterface;

	@Override
	protected void initWebView() {
		// 与JS交互的桥梁
		mJavaScriptInterface = new JavaScriptInterface();
		// 注入默认内容
		mJavaScriptInterface.postData("|");
		WebSettings settings = mWebView.getSettings();
		settings.setCacheMode(WebSettings.LOAD_NORMAL);
		settings.setSavePassword(false);
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			settings.setPluginState(WebSettings.PluginState.ON);
		} else {
			settings.setPluginsEnabled(true);
		}
		mWebView.requestFocus();
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.setOnCreateContextMenuListener(this);

		mWebView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				mProgressBar.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			};

			public void onPageStarted(WebView view, final String url, Bitmap favicon) {
				// On the success page the load is always stopped. With stored credentials the
				// login is queued and the method returns early, so the progress bar is not shown.
				// Without them it falls through and shows the progress bar as for any other page.
				if (!TextUtils.isEmpty(url) && url.startsWith(REGISTER_SUCCESS_URL)) {
					view.stopLoading();
					if (TextUtils.isEmpty(mUsername) || TextUtils.isEmpty(mPassword)) {
					} else {
						// 延迟100毫秒后用注册的账号登录
						mHandler.postDelayed(new Runnable() {

							public void run() {
								new LoginFragment$LoginTask(getActivity(), getFragmentManager()).execute(mUsername, mPassword);
							}
						}, 100);
						return;
					}
				}
				mProgressBar.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			};

		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			// Returning true makes the page's script wait until result is confirmed. The dialog is
			// not cancelable, so the OK button is the only way to resolve it.
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(R.string.widget_dialog_title_alert);
				builder.setMessage(message);
				builder.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				});
				builder.setCancelable(false);
				builder.create();
				builder.show();
				return true;
			};

			public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(R.string.widget_dialog_title_alert);
				builder.setMessage(message);
				builder.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				});
				builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						result.cancel();
					}
				});
				builder.setCancelable(false);
				builder.create();
				builder.show();
				return true;
			};

			// Unlike the other two dialogs, this one stays cancelable, so the cancel listener also
			// resolves result when the user backs out.
			public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
				LayoutInflater factory = LayoutInflater.from(getActivity());
				final View promptView = factory.inflate(R.layout.widget_js_prompt, null);
				TextView msg = (TextView) promptView.findViewById(R.id.text);
				msg.setText(message);
				EditText editText = (EditText) promptView.findViewById(R.id.value);
				editText.setText(defaultValue);
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(R.string.widget_dialog_title_alert);
				builder.setView(promptView);
				builder.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The text is read when OK is pressed, so edits made in the dialog are
						// what the script receives.
						EditText editText = (EditText) promptView.findViewById(R.id.value);
						String value = editText.getText().toString();
						result.confirm(value);
					}
				});
				builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						result.cancel();
					}
				});
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						result.cancel();
					}
				});
				builder.show();
				return true;
			}

			public void onProgressChanged(WebView view, int newProgress) {
				mProgressBar.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			};
		});
		// 页面中的JS通过registerModule访问该接口；API 17以下页面能经反射访问整个对象，故不注入
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Below API 17 nothing is added, so postData is never reached from the page, the
			// credentials stay empty and the automatic login never runs.
			mWebView.addJavascriptInterface(mJavaScriptInterface, "registerModule");
		}
	}

	/**
	 * 注册过程中的js交互，用于保存注册的用户名与密码，最终发送到服务器软件端进行登录
	 */
	final class JavaScriptInterface {
		// since API 17 (the manifest's targetSdkVersion is above) a page reaches only the methods marked so
		@JavascriptInterface
		public final void postData(final String jsData) {
			// WebView calls bridge methods on its own background thread. Handing the parsing to
			// mHandler means the fields are written where mHandler runs rather than on that
			// thread.
			mHandler.post(new Runnable() {
				public void run() {
					try {
						// Expects "username|password", so "a|b" sets mUsername to a and mPassword
						// to b. Empty tokens are skipped, so "|" yields none and the first
						// nextToken throws, and the catch leaves both fields unchanged.
						StringTokenizer st=new StringTokenizer(jsData, "|");
						mUsername = st.nextToken();
						mPassword = st.nextToken();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
}
