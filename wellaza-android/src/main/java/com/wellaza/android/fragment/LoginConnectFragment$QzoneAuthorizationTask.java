/*
 * Background step of the Qzone login. It fetches a request token from the QzoneoAuthService and
 * builds the authorize URL from that token. It then opens the connect web view through
 * LoginConnectFragment.startConnectWebView. The task always returns null; the login result arrives
 * later in the fragment's onActivityResult with request code 101.
 */
package com.wellaza.android.fragment;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.wellaza.android.R;
import com.wellaza.android.oauth.OAuthManager;
import com.wellaza.android.oauth.QzoneoAuthService;

import org.scribe.model.Token;

public class LoginConnectFragment$QzoneAuthorizationTask extends AsyncTask {
    final LoginConnectFragment fragment;

    public LoginConnectFragment$QzoneAuthorizationTask(LoginConnectFragment loginConnectFragment) {
        super();
        fragment = loginConnectFragment;
    }

    @Override
    protected Object doInBackground(Object... params) {
        QzoneoAuthService qzoneoauthservice = OAuthManager.getQzoneOAuthService();
        Token token = qzoneoauthservice.getRequestToken();
        // A null token or an empty authorize URL ends the task silently: no web view opens and the
        // user gets no message.
        if (null != token) {
            String authorizeUrl = qzoneoauthservice.getAuthorizeUrl(token);
            if (!TextUtils.isEmpty(authorizeUrl)) {
                LoginConnectFragment.startConnectWebView(fragment, authorizeUrl, token, fragment.getString(R.string.login_via_qzone));
            }
        }
        return null;
    }
}
