/*
 * Shows a modal loading dialog, with the text from getMessage (which subclasses can override),
 * that the user cannot close.
 */
package com.wellaza.android.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;

import com.wellaza.android.R;
import com.wellaza.android.widget.DianProgressDialog;

public class ProgressDialogFragment extends DialogFragment {
	private final DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
		@Override
		public final boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			// Returning true for the back key consumes it, so back does not close the dialog;
			// other keys pass on as usual.
			return keyCode == KeyEvent.KEYCODE_BACK;
		}
	};

	protected String getMessage() {
		return getString(R.string.loading);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		DianProgressDialog progressDialog = new DianProgressDialog(getActivity());
		progressDialog.setMessage(getMessage());
		// Both the dialog and the fragment are set non-cancelable.
		progressDialog.setCancelable(false);
		setCancelable(false);
		progressDialog.setOnKeyListener(keyListener);
		return progressDialog;
	}
}
