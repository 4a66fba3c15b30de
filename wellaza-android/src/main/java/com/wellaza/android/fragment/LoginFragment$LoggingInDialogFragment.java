/*
 * Progress dialog whose message is the localized login_dialog_message string.
 */
package com.wellaza.android.fragment;

import com.wellaza.android.R;

public class LoginFragment$LoggingInDialogFragment extends ProgressDialogFragment {
    @Override
    protected final String getMessage() {
        return getString(R.string.login_dialog_message);
    }
}
