/*
 * OK-button listener for the dialog built in onJsConfirm. Confirming the JsResult makes the page's
 * confirm() return true.
 */
package com.wellaza.android.fragment;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class WebViewFragment$2$2 implements DialogInterface.OnClickListener {
	final WebViewFragment$2 outer;
	private final JsResult result;
    WebViewFragment$2$2( WebViewFragment$2 outer,JsResult result){
    	this.outer=outer;
    	this.result=result;
    }
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
