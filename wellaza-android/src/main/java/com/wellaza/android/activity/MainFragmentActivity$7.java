/*
 * Acts as the OK handler of the exit dialog: it finishes the activity and ignores the dialog and
 * button index.
 */
package com.wellaza.android.activity;

import android.content.DialogInterface;

final class MainFragmentActivity$7 implements
		DialogInterface.OnClickListener {

	final MainFragmentActivity activity;

	MainFragmentActivity$7(MainFragmentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		activity.finish();
	}
}
