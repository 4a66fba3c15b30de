package com.wellaza.android;

/**
 * Menu IDs use type byte 0x0F: feed_context_menu is 0x7F0F0000, through to webview_menu at
 * 0x7F0F0002.
 */
public final class R$menu {
    public static final int feed_context_menu = 2131689472;
    public static final int image_detail_menu = 2131689473;
    public static final int webview_menu = 2131689474;
}
