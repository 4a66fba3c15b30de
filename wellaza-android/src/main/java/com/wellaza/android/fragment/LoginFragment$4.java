/*
 * Touch listener on the password field. It waits 500 ms before scrolling and focusing, longer than
 * the 300 ms the account field uses.
 */
package com.wellaza.android.fragment;

import android.view.MotionEvent;
import android.view.View;

final class LoginFragment$4 implements android.view.View.OnTouchListener {
    final LoginFragment fragment;

    LoginFragment$4(LoginFragment loginFragment) {
        fragment = loginFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        fragment.mHandler.postDelayed(new LoginFragment$4$1(this), 500L);
        // Returning false keeps the normal touch handling.
        return false;
    }
}
