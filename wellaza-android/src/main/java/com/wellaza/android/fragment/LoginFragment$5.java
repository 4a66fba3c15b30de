/*
 * Login-button handler. It hides the keyboard and checks that both fields are filled. It then
 * validates the account as a phone number or e-mail. Finally it either submits the login or shows
 * a toast naming the first problem found.
 */
package com.wellaza.android.fragment;

import android.view.View;

import com.wellaza.android.R;
import com.wellaza.android.util.Toaster;

final class LoginFragment$5 implements android.view.View.OnClickListener {
    final LoginFragment fragment;

    LoginFragment$5(LoginFragment loginFragment) {
        fragment = loginFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.hideKeyboard();
        // An empty account is reported before an empty password, so one click shows at most one
        // toast.
        if (!LoginFragment.hasAccount(fragment)) {
            Toaster.showShort(fragment.getActivity(), R.string.register_email_null);
        } else if (!LoginFragment.hasPassword(fragment)) {
            Toaster.showShort(fragment.getActivity(), R.string.login_pasword_null);
        } else {
            // validateAccount also sets loginType, which picks the toast below; for example "abc"
            // goes to the e-mail branch, fails there with loginType 0 and gets
            // email_address_valid.
            if (LoginFragment.validateAccount(fragment, fragment.getAccount())) {
                LoginFragment.submitLogin(fragment);
            } else if (fragment.loginType == 0) {
                Toaster.showShort(fragment.getActivity(), R.string.email_address_valid);
            } else if (fragment.loginType == 1) {
                Toaster.showShort(fragment.getActivity(), R.string.mobile_no_valid);
            }
        }
    }
}
