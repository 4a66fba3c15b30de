/*
 * Replaces the page's JavaScript alert, confirm and prompt boxes with AlertDialogs on the
 * fragment's activity, and passes load progress to the fragment's progress bar. Each dialog gives
 * its JsResult to the WebViewFragment$2$1 to $2$6 listeners, which confirm or cancel it. Each
 * handler returns true to tell the WebView that the dialog is handled here and that the result
 * will be answered later.
 */
package com.wellaza.android.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.wellaza.android.R;

final class WebViewFragment$2 extends WebChromeClient{
	final WebViewFragment fragment;
    WebViewFragment$2( WebViewFragment fragment){
    	this.fragment=fragment;
    }
	@Override
	public final boolean onJsAlert(WebView view, String url, String message,
			final JsResult result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
		builder.setTitle(R.string.system_info);
		builder.setMessage(message);
		builder.setPositiveButton(android.R.string.ok,
				new WebViewFragment$2$1(this,result));
		// Not cancelable, so the back key cannot close the alert without the script getting an
		// answer.
		builder.setCancelable(false);
		builder.create();
		builder.show();
		return true;
	}

	@Override
	public final boolean onJsConfirm(WebView view, String url, String message,
			final JsResult result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
		builder.setTitle(R.string.system_info);
		builder.setMessage(message);

		builder.setPositiveButton(android.R.string.ok,
				new WebViewFragment$2$2(this,result));

		builder.setNegativeButton(android.R.string.cancel,
				new WebViewFragment$2$3(this,result));
		// Not cancelable, so only the OK and cancel buttons can answer the script.
		builder.setCancelable(false);
		builder.create();
		builder.show();

		return true;
	}

	@SuppressLint("InflateParams")
	@Override
	public final boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue,final JsPromptResult result) {
		LayoutInflater factory = LayoutInflater.from(fragment.getActivity());
		// Inflated with a null parent because the dialog supplies the container through setView;
		// the lint warning about this is suppressed above.
		final View v = factory.inflate(R.layout.alert_dialog_text_entry, null);
		((TextView) v.findViewById(R.id.prompt_message_text)).setText(message);
		((EditText) v.findViewById(R.id.prompt_input_field))
				.setText(defaultValue);
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
		builder.setTitle(R.string.system_info);
		builder.setView(v);
		builder.setPositiveButton(android.R.string.ok,
				new WebViewFragment$2$4(this,v,result));

		builder.setNegativeButton(android.R.string.cancel,
				new WebViewFragment$2$5(this,result));

		// This dialog stays cancelable, so a cancel listener is needed to answer the script when
		// it is dismissed without a button.
		builder.setOnCancelListener(new WebViewFragment$2$6(this,result));
		builder.show();
		return true;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		// newProgress runs from 0 to 100, e.g. 40 while the page is partly loaded.
		fragment.mProgressBar.setProgress(newProgress);
		super.onProgressChanged(view, newProgress);
	}
};
