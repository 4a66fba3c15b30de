/*
 * Drives the compose request. onStart shows a DoComposeDialogFragment tagged "ProgressDialog",
 * onSuccess finishes the host activity, and onFinish finds the dialog by that same tag and
 * dismisses it through mHandler. Showing and dismissing stay paired only while both use the same
 * tag string.
 */
package com.wellaza.android.fragment;

import android.support.v4.app.DialogFragment;

import com.wellaza.android.api.AbstractApiCallbacks;

final class ComposeCallbacks extends AbstractApiCallbacks {
    final ComposeBaseFragment fragment;

    ComposeCallbacks(ComposeBaseFragment composebasefragment) {
        fragment = composebasefragment;
    }

    @Override
    public final void onStart() {
        (new com.wellaza.android.fragment.ComposeBaseFragment.DoComposeDialogFragment())
                .show(fragment.getFragmentManager(), "ProgressDialog");
        super.onStart();
    }

    @Override
    protected final void onSuccess(Object apiObject) {
        fragment.getActivity().finish();
    }

    @Override
    public final void onFinish() {
        final DialogFragment progressDialog = (DialogFragment) fragment
                .getFragmentManager().findFragmentByTag("ProgressDialog");
        fragment.mHandler.post(new Runnable() {
            @Override
            public final void run() {
                // Dismissal is skipped when no fragment with the tag was found.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
        super.onFinish();
    }
}
