/*
 * Drives the comment posting request. onStart shows a progress dialog under the tag
 * "ProgressDialog". onSuccess clears the typed content, raises the note count and leaves the
 * screen shortly after. onFinish finds the dialog by that same tag and dismisses it, so the tag
 * string must match in both places.
 */
package com.wellaza.android.fragment;

import android.support.v4.app.DialogFragment;

import com.wellaza.android.api.AbstractApiCallbacks;

final class CommentCallbacks extends AbstractApiCallbacks {
    final CommentPostFragment fragment;

    CommentCallbacks(CommentPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStart() {
        (new com.wellaza.android.fragment.CommentPostFragment.CommentPostDialogFragment())
                .show(fragment.getFragmentManager(), "ProgressDialog");
        super.onStart();
    }

    @Override
    protected final void onSuccess(Object apiObject) {
        CommentPostFragment.clearContent(fragment);
        CommentPostFragment.increaseNoteCount(fragment);

        // The back press runs 300 ms after the content is cleared and the count is raised.
        fragment.mHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                fragment.getActivity().onBackPressed();
            }
        }, 300L);
    }

    @Override
    public final void onFinish() {
        // The lookup happens at once, but the dismissal is posted to mHandler. The null check
        // covers a lookup that found no dialog.
        final DialogFragment progressDialog = (DialogFragment) fragment
                .getFragmentManager().findFragmentByTag("ProgressDialog");
        fragment.mHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
        super.onFinish();
    }
}
