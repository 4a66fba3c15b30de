/*
 * Runs 300 ms after a touch on the account field. It scrolls the form into place, then queues the
 * focus step 10 ms later on the same handler.
 */
package com.wellaza.android.fragment;

final class LoginFragment$1$1 implements Runnable {
    final LoginFragment$1 touchListener;

    LoginFragment$1$1(LoginFragment$1 listener) {
        touchListener = listener;
    }

    @Override
    public final void run() {
        LoginFragment.scrollToInputs(touchListener.fragment);
        touchListener.fragment.mHandler.postDelayed(new LoginFragment$1$1$1(this), 10L);
    }
}
