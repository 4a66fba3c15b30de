/*
 * Clear-button handler that empties the account field; the TextWatcher attached in onCreateView
 * sees this change like any typed edit.
 */
package com.wellaza.android.fragment;

import android.view.View;

final class LoginFragment$3 implements android.view.View.OnClickListener {
    final LoginFragment fragment;

    LoginFragment$3(LoginFragment loginFragment) {
        fragment = loginFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.accountInput.setText("");
    }
}
