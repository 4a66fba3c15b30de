/*
 * Handler for the link_line3 view; it shows LoginConnectFragment with no arguments through
 * FragmentUtils.
 */
package com.wellaza.android.fragment;

import android.view.View;

import com.wellaza.android.util.FragmentUtils;

final class LoginFragment$7 implements android.view.View.OnClickListener {
    final LoginFragment fragment;

    LoginFragment$7(LoginFragment loginFragment) {
        fragment = loginFragment;
    }

    @Override
    public final void onClick(View view) {
        FragmentUtils.showFragment(fragment.getFragmentManager(), new LoginConnectFragment(), null);
    }
}
