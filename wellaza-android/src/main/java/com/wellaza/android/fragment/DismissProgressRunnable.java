/*
 * Dismisses the progress dialog shown under the tag "ProgressDialog". The dialog is looked up when
 * the runnable is built, not when it runs; if none is found, run does nothing.
 */
package com.wellaza.android.fragment;

import android.support.v4.app.DialogFragment;

final class DismissProgressRunnable implements Runnable {
    final InboxThreadCallbacks callbacks;
    DialogFragment progressDialog;

    DismissProgressRunnable(InboxThreadCallbacks callbacks) {
        this.callbacks = callbacks;
        progressDialog = (DialogFragment) callbacks.fragment.getFragmentManager().findFragmentByTag("ProgressDialog");
    }

    @Override
    public final void run() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
