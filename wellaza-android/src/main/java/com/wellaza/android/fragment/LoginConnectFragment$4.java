/*
 * Action bar setup for LoginConnectFragment, built on the standard action bar of the base fragment
 * passed in.
 */
package com.wellaza.android.fragment;

import com.wellaza.android.R;

final class LoginConnectFragment$4 extends BaseWellazaFragment$StandardActionBar {
    final LoginConnectFragment fragment;

    LoginConnectFragment$4(LoginConnectFragment loginConnectFragment, BaseWellazaFragment baseWellazaFragment) {
        super(baseWellazaFragment);
        fragment = loginConnectFragment;
    }

    @Override
    public final boolean isTitleVisible() {
        // The title is reported as hidden even though getTitle still resolves the login_connect
        // string.
        return false;
    }

    @Override
    public final String getTitle() {
        return fragment.getActivity().getString(R.string.login_connect);
    }
}
