/*
 * Last step of the account-field touch sequence, run 10 ms after the form scrolls: it makes
 * accountInput focusable, requests focus, then allows focus in touch mode.
 */
package com.wellaza.android.fragment;

final class LoginFragment$1$1$1 implements Runnable {
    final LoginFragment$1$1 outerRunnable;

    LoginFragment$1$1$1(LoginFragment$1$1 runnable) {
        outerRunnable = runnable;
    }

    @Override
    public final void run() {
        outerRunnable.touchListener.fragment.accountInput.setFocusable(true);
        outerRunnable.touchListener.fragment.accountInput.requestFocus();
        outerRunnable.touchListener.fragment.accountInput.setFocusableInTouchMode(true);
    }
}
