/*
 * OK-button listener for the alert built in WebViewFragment$2.onJsAlert. Confirming the JsResult
 * lets the page's script continue past alert().
 */
package com.wellaza.android.fragment;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class WebViewFragment$2$1 implements DialogInterface.OnClickListener {
	final WebViewFragment$2 outer;
	private final JsResult result;
    WebViewFragment$2$1( WebViewFragment$2 outer,JsResult result){
    	this.outer=outer;
    	this.result=result;
    }
    @Override
	public final void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
