package com.wellaza.android.fragment;

import android.view.View;

import com.wellaza.android.util.Toaster;

final class LoginFragment$5 implements android.view.View.OnClickListener {
    final LoginFragment fragment;

    LoginFragment$5(LoginFragment loginFragment) {
        fragment = loginFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.hideKeyboard();
        if (!LoginFragment.hasAccount(fragment)) {
            Toaster.show2(fragment.getActivity(), 2131296529);
        } else if (!LoginFragment.hasPassword(fragment)) {
            Toaster.show2(fragment.getActivity(), 2131296534);
        } else {
            if (LoginFragment.validateAccount(fragment, fragment.getAccount2())) {
                LoginFragment.submitLogin(fragment);
            } else if (fragment.loginType == 0) {
                Toaster.show2(fragment.getActivity(), 2131296535);
            } else if (fragment.loginType == 1) {
                Toaster.show2(fragment.getActivity(), 2131296536);
            }
        }
    }
}
