/*
 * Button listener for the wrong-password dialog built in LoginCallback.onError; a click only
 * dismisses that dialog.
 */
package com.wellaza.android.fragment;

import android.content.DialogInterface;

final class LoginCallback$2 implements DialogInterface.OnClickListener {
	final LoginCallback parent;
    LoginCallback$2(LoginCallback parent){
    	this.parent=parent;
    }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
