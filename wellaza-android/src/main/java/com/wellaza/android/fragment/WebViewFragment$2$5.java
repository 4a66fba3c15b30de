/*
 * Cancel-button listener for the onJsPrompt dialog. Cancelling the JsPromptResult makes the page's
 * prompt() return null.
 */
package com.wellaza.android.fragment;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

final class WebViewFragment$2$5 implements DialogInterface.OnClickListener {
	final WebViewFragment$2 outer;
	private final JsPromptResult result;
    WebViewFragment$2$5( WebViewFragment$2 outer,JsPromptResult result){
    	this.outer=outer;
    	this.result=result;
    }
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}
}
