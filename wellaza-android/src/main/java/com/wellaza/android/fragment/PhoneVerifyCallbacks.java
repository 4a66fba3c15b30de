/*
 * Drives the phone-verification API call. Start shows a "ProgressDialog", success schedules the
 * login 100 ms later through the fragment's handler, and finish posts the dialog's dismissal.
 */
package com.wellaza.android.fragment;

import com.wellaza.android.api.AbstractApiCallbacks;

final class PhoneVerifyCallbacks extends AbstractApiCallbacks {
    final RegisterPhoneValidateFragment fragment;

    PhoneVerifyCallbacks(RegisterPhoneValidateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStart() {
        // This tag must match the lookup in PhoneVerifyCallbacks$1, or the dialog is never
        // dismissed.
        new RegisterFragment$RegisterDialogFragment().show(fragment.getFragmentManager(), "ProgressDialog");
        super.onStart();
    }

    @Override
    protected final void onSuccess(Object object) {
        fragment.mHandler.postDelayed(new PhoneVerifyCallbacks$2(this), 100);
    }

    @Override
    public final void onFinish() {
        fragment.mHandler.post(new PhoneVerifyCallbacks$1(this));
        super.onFinish();
    }
}
