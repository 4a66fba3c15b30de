/*
 * Receives the result of the Weibo login dialog. On completion it sends a connect-login request
 * whose result goes to LoginConnectCallbacks.
 */
package com.wellaza.android.fragment;

import android.os.Bundle;

import com.wellaza.android.api.request.ConnectLoginRequest;
import com.weibo.net.DialogError;
import com.weibo.net.WeiboDialogListener;
import com.weibo.net.WeiboException;

final class LoginConnectWeiboListener implements WeiboDialogListener {
    final LoginConnectFragment fragment;

    LoginConnectWeiboListener(LoginConnectFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Cancel, dialog errors and Weibo exceptions are all ignored, so no request is sent in those
     * cases.
     */
    @Override
    public final void onCancel() {

    }

    @Override
    public final void onComplete(Bundle values) {
        String accessToken = values.getString("access_token");
        String expiresIn = values.getString("expires_in");

        // Only the token and expiry come from the dialog; the provider is fixed to "sina" and the
        // two middle arguments are empty strings.
        new ConnectLoginRequest(fragment.getActivity(), fragment.getLoaderManager(), new LoginConnectCallbacks(fragment)).connectLogin("sina",
            accessToken, "", "", expiresIn);
    }

    @Override
    public final void onError(DialogError e) {

    }

    @Override
    public final void onWeiboException(WeiboException e) {

    }
}
