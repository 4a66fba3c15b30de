/*
 * Screen that offers login through a social network. Each button starts an OAuth flow: Weibo
 * directly, Qzone through a background task. Both flows end in a WebViewActivity started for
 * result with request code 101. onActivityResult then reads the access token, secret, network name
 * and openid and submits them through ConnectLoginRequest. While resumed, the fragment also
 * listens for a local CONNECT_TO_REGISTER broadcast that switches to RegisterFragment.
 */
package com.wellaza.android.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellaza.android.R;
import com.wellaza.android.activity.WebViewActivity;
import com.wellaza.android.api.request.ConnectLoginRequest;

import org.scribe.model.Token;

public class LoginConnectFragment extends BaseWellazaFragment {

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new LoginConnectFragment$4(this, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; a cancelled web view leaves the screen unchanged.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                // 101 is the request code that startConnectWebView uses.
                case 101:
                    if (data != null) {
                        final String accessToken = data.getStringExtra("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_ACCESS_TOKEN");
                        final String accessTokenSecret = data.getStringExtra("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_ACCESS_SECRET");
                        final String socialNetworkName = data.getStringExtra("com.wellaza.android.oauth.ARGUMENTS_KEY_SOCIAL_NETWORK_NAME");
                        final String openId = data.getStringExtra("openid");
                        // Each extra is null if the web view did not set it; the values are passed
                        // on as they are, with an empty string as the last argument, and
                        // LoginConnectCallbacks receives the outcome.
                        new ConnectLoginRequest(getActivity(), getLoaderManager(),
                                new LoginConnectCallbacks(this)).connectLogin(socialNetworkName, accessToken,
                                accessTokenSecret, openId, "");
                    }
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_login_connect, container, false);
        v.findViewById(R.id.button_connect_sina).setOnClickListener(new LoginConnectFragment$2(this));
        v.findViewById(R.id.button_connect_qzone).setOnClickListener(new LoginConnectFragment$3(this));
        return v;
    }

    /**
     * Holds the most recent Qzone task so LoginConnectFragment$3 can tell whether one is still
     * running.
     */
    AsyncTask qzoneTask;
    /**
     * Read by the broadcast receiver when it opens RegisterFragment; it starts as null.
     */
    String connectorParams = null;

    private BroadcastReceiver connectReceiver = new LoginConnectFragment$1(this);

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with registering in onResume. The receiver therefore fires only
        // while the fragment is in the foreground and is never registered twice.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(connectReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(connectReceiver,
                new IntentFilter("com.wellaza.android.fragment.CONNECT_TO_REGISTER"));
    }

    /**
     * Static so the Qzone task can call it. The request-token extras are added only when a token
     * is given. The WebViewActivity result comes back to onActivityResult under request code 101.
     */
    static void startConnectWebView(LoginConnectFragment fragment, String authUrl, Token token, String title) {
        Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
        intent.setAction("com.wellaza.android.activity.ACTION_CONNECT");
        intent.putExtra("com.wellaza.android.fragment.WebViewFragment.ARGUMENT_URL", authUrl);
        intent.putExtra("com.wellaza.android.fragment.WebViewFragment.ARGUMENT_TITLE", title);
        if (token != null) {
            intent.putExtra("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_REQUEST_TOKEN", token.getToken());
            intent.putExtra("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_REQUEST_SECRET", token.getSecret());
        }
        fragment.startActivityForResult(intent, 101);
    }
}
