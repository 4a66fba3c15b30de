/*
 * Progress dialog shown while registration runs, with the dialog_register_message text.
 */
package com.wellaza.android.fragment;

import com.wellaza.android.R;

public class RegisterFragment$RegisterDialogFragment extends ProgressDialogFragment {
	@Override
	protected final String getMessage() {
		return this.getString(R.string.dialog_register_message);
	}
}
