// Stand-in for com.weibo.net.WeiboDialogListener (Sina Weibo Android SDK): the sign-in result callbacks.
package com.weibo.net;

import android.os.Bundle;

public interface WeiboDialogListener {

    /** values holds "access_token" and "expires_in". */
    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onError(DialogError e);

    void onCancel();
}
