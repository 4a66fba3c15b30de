/*
 * Non-cancelable dialog that shows a progress layout in the custom theme; setMessage fills in and
 * reveals its text view.
 */
package com.wellaza.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.wellaza.android.R;

public class DianProgressDialog extends Dialog {

	public DianProgressDialog(final Context context) {
		super(context, R.style.CustomDialogTheme);
		this.setContentView(R.layout.dian_progress_dialog);
		// The back key does not dismiss it, so the caller has to dismiss it.
		this.setCancelable(false);
	}

	public void setMessage(String message) {
		final TextView v = (TextView) this.findViewById(R.id.custom_dialog_text_content);
		v.setVisibility(View.VISIBLE);
		v.setText(message);
	}
}
