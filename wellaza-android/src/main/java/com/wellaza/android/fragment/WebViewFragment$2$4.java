/*
 * OK-button listener for the text-entry dialog built in onJsPrompt. It reads the text in the
 * dialog's input field and confirms the JsPromptResult with it, which becomes the page's prompt()
 * return value.
 */
package com.wellaza.android.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.JsPromptResult;
import android.widget.EditText;

import com.wellaza.android.R;

final class WebViewFragment$2$4 implements DialogInterface.OnClickListener {
	final WebViewFragment$2 outer;
	private final View view;
	private final JsPromptResult result;
    WebViewFragment$2$4( WebViewFragment$2 outer,View view,JsPromptResult result){
    	this.outer=outer;
    	this.view=view;
    	this.result=result;
    }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// view is the inflated dialog layout, so the field holds whatever the user typed over the
		// default value.
		String value = ((EditText) view.findViewById(R.id.prompt_input_field))
				.getText().toString();
		result.confirm(value);
	}
}
