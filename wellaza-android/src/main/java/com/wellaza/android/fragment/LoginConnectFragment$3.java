/*
 * Click handler for the Qzone button; it starts a LoginConnectFragment$QzoneAuthorizationTask and
 * keeps it in the fragment's qzoneTask field.
 */
package com.wellaza.android.fragment;

import android.os.AsyncTask;
import android.view.View;

final class LoginConnectFragment$3 implements android.view.View.OnClickListener {
    final LoginConnectFragment fragment;

    LoginConnectFragment$3(LoginConnectFragment loginConnectFragment) {
        fragment = loginConnectFragment;
    }

    @Override
    public final void onClick(View view) {
        // A click is ignored while an earlier task is RUNNING, so repeated taps never start
        // parallel authorizations; a pending or finished task is simply replaced.
        if (fragment.qzoneTask == null || fragment.qzoneTask.getStatus() != AsyncTask.Status.RUNNING)
            fragment.qzoneTask = (new LoginConnectFragment$QzoneAuthorizationTask(fragment)).execute(new Void[0]);
    }
}
