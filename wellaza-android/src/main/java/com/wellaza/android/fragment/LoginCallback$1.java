/*
 * Dismisses the "ProgressDialog" shown by LoginCallback.onStart. The dialog is looked up when this
 * object is constructed, and if none was found then, run does nothing.
 */
package com.wellaza.android.fragment;

import android.support.v4.app.DialogFragment;

final class LoginCallback$1  implements Runnable {
	final LoginCallback parent;
	DialogFragment progressDialog ;
    LoginCallback$1(LoginCallback parent) {
    	this.parent=parent;
    	progressDialog = (DialogFragment) parent.fragment
				.getFragmentManager().findFragmentByTag(
						"ProgressDialog");
	}
	@Override
	public void run() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}}
