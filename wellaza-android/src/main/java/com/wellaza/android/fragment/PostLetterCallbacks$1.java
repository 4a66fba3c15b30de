/*
 * Dismisses any dialog tagged "ProgressDialog" in the MessagePostFragment's manager. It is looked
 * up at construction, and if none was found then, run does nothing.
 */
package com.wellaza.android.fragment;

import android.support.v4.app.DialogFragment;

final class PostLetterCallbacks$1  implements Runnable {
	final PostLetterCallbacks parent;
	DialogFragment progressDialog;
	PostLetterCallbacks$1(PostLetterCallbacks parent) {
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
	}
}
