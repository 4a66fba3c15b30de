/*
 * Final step of the password-field touch sequence, run 10 ms after scrolling: it makes
 * passwordInput focusable, requests focus and allows focus in touch mode.
 */
package com.wellaza.android.fragment;

final class LoginFragment$4$1$1 implements Runnable {
    final LoginFragment$4$1 outerRunnable;

    LoginFragment$4$1$1(LoginFragment$4$1 runnable) {
        outerRunnable = runnable;
    }

    @Override
    public final void run() {
        outerRunnable.touchListener.fragment.passwordInput.setFocusable(true);
        outerRunnable.touchListener.fragment.passwordInput.requestFocus();
        outerRunnable.touchListener.fragment.passwordInput.setFocusableInTouchMode(true);
    }
}
