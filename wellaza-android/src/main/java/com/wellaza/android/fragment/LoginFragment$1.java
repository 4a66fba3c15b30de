/*
 * Touch listener on the account field; it defers scrolling and focusing by 300 ms through the
 * fragment's mHandler.
 */
package com.wellaza.android.fragment;

import android.view.MotionEvent;
import android.view.View;

final class LoginFragment$1 implements android.view.View.OnTouchListener {
    final LoginFragment fragment;

    LoginFragment$1(LoginFragment loginFragment) {
        fragment = loginFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        fragment.mHandler.postDelayed(new LoginFragment$1$1(this), 300L);
        // Returning false lets the field also handle the touch normally.
        return false;
    }
}
