/*
 * Holds the ids of the app's own view attributes, type byte 0x01, entries 0x0000 to 0x0010 in list
 * order.
 */
package com.weibo.android;

public final class R$attr {
    /**
     * R$styleable copies these values as raw numbers, not by name. For example, its PullToRefresh
     * array holds 0x7f010000 to 0x7f010003, the values of adapterViewBackground through mode, so
     * any value changed here must also be changed there.
     */
    public static final int adapterViewBackground = 0x7f010000;
    public static final int headerBackground = 0x7f010001;
    public static final int headerTextColor = 0x7f010002;
    public static final int mode = 0x7f010003;
    public static final int image = 0x7f010004;
    public static final int text = 0x7f010005;
    public static final int fillViewport = 0x7f010006;
    public static final int refresh_head_background = 0x7f010007;
    public static final int getmore_footer_background = 0x7f010008;
    public static final int add_pull_refresh_header = 0x7f010009;
    public static final int add_get_more_footer = 0x7f01000a;
    public static final int auto_load_more = 0x7f01000b;
    public static final int textOn = 0x7f01000c;
    public static final int textOff = 0x7f01000d;
    public static final int disabledAlpha = 0x7f01000e;
    public static final int checked = 0x7f01000f;
    public static final int button = 0x7f010010;
}
