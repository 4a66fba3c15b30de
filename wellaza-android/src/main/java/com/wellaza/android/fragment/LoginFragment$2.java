/*
 * Shows the clear-account button only while the account field has focus and hides it otherwise.
 */
package com.wellaza.android.fragment;

import android.view.View;

final class LoginFragment$2 implements android.view.View.OnFocusChangeListener {
    final LoginFragment fragment;

    LoginFragment$2(LoginFragment loginFragment) {
        fragment = loginFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The check reads accountInput's own focus state rather than the hasFocus argument, so the
        // outcome depends only on that field.
        if (fragment.accountInput.isFocused()) {
            fragment.clearAccountButton.setVisibility(View.VISIBLE);
        } else {
            fragment.clearAccountButton.setVisibility(View.INVISIBLE);
        }
    }
}
