package com.weibo.android;

/**
 * Ids for three menu resources, type byte 0x0f, entries 0x0000 to 0x0002.
 */
public final class R$menu {
    public static final int feed_context_menu = 0x7f0f0000;
    public static final int image_detail_menu = 0x7f0f0001;
    public static final int webview_menu = 0x7f0f0002;
}
