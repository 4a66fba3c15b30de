// Stand-in for com.weibo.net.DialogError (Sina Weibo Android SDK): a failure of the sign-in page.
package com.weibo.net;

public class DialogError extends Throwable {

    private static final long serialVersionUID = 1L;
}
