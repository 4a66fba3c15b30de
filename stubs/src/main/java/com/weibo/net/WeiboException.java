// Stand-in for com.weibo.net.WeiboException (Sina Weibo Android SDK).
package com.weibo.net;

public class WeiboException extends Exception {

    private static final long serialVersionUID = 1L;
}
