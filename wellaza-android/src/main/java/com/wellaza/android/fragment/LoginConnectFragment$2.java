/*
 * Click handler for the Sina button. It configures the shared Weibo instance with a consumer key
 * and secret resolved through NativeBridge, then sets the redirect URL and starts authorization.
 * The outcome goes to a LoginConnectWeiboListener bound to the fragment.
 */
package com.wellaza.android.fragment;

import android.view.View;

import com.wellaza.android.oauth.OAuthManager;
import com.wellaza.android.util.NativeBridge;
import com.weibo.net.Weibo;

final class LoginConnectFragment$2 implements android.view.View.OnClickListener {
    final LoginConnectFragment fragment;

    LoginConnectFragment$2(LoginConnectFragment loginConnectFragment) {
        fragment = loginConnectFragment;
    }

    @Override
    public final void onClick(View view) {
        Weibo weibo = Weibo.getInstance();
        // The singleton is reconfigured on every click, so the consumer config and redirect are
        // always set before authorize runs.
        weibo.setupConsumerConfig(NativeBridge.getWellazaString(OAuthManager.sinaKey), NativeBridge.getWellazaString(OAuthManager.sinaSecret));
        weibo.setRedirectUrl("http://www.blog.example");
        weibo.authorize(fragment.getActivity(), new LoginConnectWeiboListener(fragment));
    }
}
