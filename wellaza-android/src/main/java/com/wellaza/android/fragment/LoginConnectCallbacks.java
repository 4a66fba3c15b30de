/*
 * Handles the result of a third-party connect login. On error it keeps the error description on
 * the fragment and sends a local CONNECT_TO_REGISTER broadcast. On success it saves the OAuth
 * token, clears the authorization cache, opens the main screen and finishes the current activity.
 */
package com.wellaza.android.fragment;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.wellaza.android.Preferences;
import com.wellaza.android.activity.MainFragmentActivity;
import com.wellaza.android.api.AbstractApiCallbacks;
import com.wellaza.android.api.ApiResponse;
import com.wellaza.android.model.OAuthToken;
import com.wellaza.android.service.AuthHelper;

final class LoginConnectCallbacks extends AbstractApiCallbacks {
    final LoginConnectFragment fragment;

    LoginConnectCallbacks(LoginConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    protected final void onError(ApiResponse response) {
        // Stored before sending, so connectorParams is already set when any receiver of the
        // broadcast runs.
        fragment.connectorParams = response.getErrorDescription();

        LocalBroadcastManager.getInstance(fragment.getActivity())
                .sendBroadcast(new Intent("com.wellaza.android.fragment.CONNECT_TO_REGISTER"));
    }

    @Override
    protected final void onSuccess(Object result) {
        OAuthToken token = (OAuthToken) result;
        String oauthTokenStr = token.getOAuthTokenSerialized();
        // The serialized token is saved first, then the authorization cache is cleared, and only
        // then is the main activity started and this one finished.
        Preferences.fromContext(fragment.getActivity()).setOAuthToken(oauthTokenStr);
        AuthHelper.getInstance().clearAuthorizationCache();

        MainFragmentActivity.start(fragment.getActivity());
        fragment.getActivity().finish();
    }

    @Override
    public final void onFinish() {
        super.onFinish();
    }
}
