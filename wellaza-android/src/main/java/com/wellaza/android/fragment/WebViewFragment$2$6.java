/*
 * Handles the onJsPrompt dialog being dismissed without a button, e.g. by the back key, and
 * cancels the JsPromptResult so the page's prompt() still gets an answer.
 */
package com.wellaza.android.fragment;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

final class WebViewFragment$2$6 implements DialogInterface.OnCancelListener {
	final WebViewFragment$2 outer;
	private final JsPromptResult result;
    WebViewFragment$2$6( WebViewFragment$2 outer,JsPromptResult result){
    	this.outer=outer;
    	this.result=result;
    }
	@Override
	public final void onCancel(DialogInterface dialog) {
		result.cancel();
	}
}
