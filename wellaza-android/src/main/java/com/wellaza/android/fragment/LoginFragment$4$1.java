/*
 * Runs 500 ms after a touch on the password field. It scrolls the form, then queues the focus step
 * 10 ms later.
 */
package com.wellaza.android.fragment;

final class LoginFragment$4$1 implements Runnable {
    final LoginFragment$4 touchListener;

    LoginFragment$4$1(LoginFragment$4 listener) {
        touchListener = listener;
    }

    @Override
    public final void run() {
        LoginFragment.scrollToInputs(touchListener.fragment);
        touchListener.fragment.mHandler.postDelayed(new LoginFragment$4$1$1(this), 10L);
    }
}
