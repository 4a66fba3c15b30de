// Stand-in for com.weibo.net.Weibo (Sina Weibo Android SDK). Sina's sign-in service can't be reached here, so
// authorize() shows no page and signs in at once with a made-up token.
package com.weibo.net;

import android.app.Activity;
import android.os.Bundle;

public class Weibo {
    private static Weibo instance;
    private static int tokenCount;
    private static String account;

    private String appKey;
    private String appSecret;
    private String redirectUrl;

    public static synchronized Weibo getInstance() {
        if (instance == null) {
            instance = new Weibo();
        }
        return instance;
    }

    public void setupConsumerConfig(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    /** The Weibo account that the next authorize() signs in as; null: the stand-in's one account. */
    public static synchronized void signInAs(String weiboAccount) {
        account = weiboAccount;
    }

    /**
     * Calls listener.onComplete at once with "access_token" = "sina-" + consumer key + ("-" + the account set by
     * signInAs, if any) + "-" + a running count and
     * "expires_in" = "86400" (one day, in seconds).
     */
    public void authorize(Activity activity, WeiboDialogListener listener) {
        // Activity, secret and redirect address go unused and only onComplete fires; the SDK shows
        // its sign-in page on the activity and may report failure or cancellation.
        Bundle values = new Bundle();
        synchronized (Weibo.class) {
            tokenCount++;
            values.putString("access_token", "sina-" + appKey + (account == null ? "" : "-" + account) + "-" + tokenCount);
        }
        values.putString("expires_in", "86400");
        listener.onComplete(values);
    }
}
