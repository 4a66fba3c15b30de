/*
 * Register-link handler. It opens RegisterWebViewFragment with the mobile registration page URL
 * and the localized "register" title, passed under the WebViewFragment argument keys.
 */
package com.wellaza.android.fragment;

import android.os.Bundle;
import android.view.View;

import com.wellaza.android.R;
import com.wellaza.android.util.FragmentUtils;

final class LoginFragment$6 implements android.view.View.OnClickListener {
    final LoginFragment fragment;

    LoginFragment$6(LoginFragment loginFragment) {
        fragment = loginFragment;
    }

    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("com.wellaza.android.fragment.WebViewFragment.ARGUMENT_URL", "http://www.blog.example/mobile-register");
        // getActivity() is dereferenced here, so the click only works while the fragment is
        // attached.
        bundle.putString("com.wellaza.android.fragment.WebViewFragment.ARGUMENT_TITLE", fragment.getActivity().getString(R.string.register));
        FragmentUtils.showFragment(fragment.getFragmentManager(), new RegisterWebViewFragment(), bundle);
    }
}
