/*
 * Groups attribute ids into the arrays a custom view passes to Android's styled-attribute lookup.
 * Each array comes with index constants giving where each attribute's value lands in the result.
 * Every value comes from R$attr except the one in Gallery1, whose high byte is 0x01 rather than
 * the app's 0x7f. Each array lists its ids in ascending order, which that lookup expects, and each
 * index constant must equal its attribute's position in the array.
 */
package com.weibo.android;

public final class R$styleable {
    /**
     * CompoundButton lists checked (0x7f01000f) and then button (0x7f010010), so
     * CompoundButton_checked is 0 and CompoundButton_button is 1.
     */
    public static final int[] CompoundButton = {
        0x7f01000f, 0x7f010010
    };
    public static final int CompoundButton_checked = 0;
    public static final int CompoundButton_button = 1;

    public static final int[] Gallery1 = {
        0x0101004c
    };
    public static final int Gallery1_android_galleryItemBackground = 0;

    public static final int[] PullToRefresh = {
        0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
    };
    public static final int PullToRefresh_adapterViewBackground = 0;
    public static final int PullToRefresh_headerBackground = 1;
    public static final int PullToRefresh_headerTextColor = 2;

    /**
     * PullToRefresh_mode is 3 because PullToRefresh[3] is 0x7f010003, the value of R$attr.mode.
     * Inserting an id earlier in that array would push mode to index 4, and this constant would
     * then select a different attribute.
     */
    public static final int PullToRefresh_mode = 3;
    public static final int[] ScrollView = {
        0x7f010006
    };
    public static final int ScrollView_fillViewport = 0;
    public static final int[] ToggleButton = {
        0x7f01000c, 0x7f01000d, 0x7f01000e
    };
    public static final int ToggleButton_textOn = 0;
    public static final int ToggleButton_textOff = 1;

    public static final int ToggleButton_disabledAlpha = 2;
    public static final int[] bottomBtn = {
        0x7f010004, 0x7f010005
    };
    public static final int bottomBtn_image = 0;
    public static final int bottomBtn_text = 1;
    
    /**
     * This array maps R$attr entries 0x0007 to 0x000b to indexes 0 to 4 in the same order.
     */
    public static final int[] wellaza_listview = {
        0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b
    };
    public static final int wellaza_listview_refresh_head_background = 0;
    public static final int wellaza_listview_getmore_footer_background = 1;
    public static final int wellaza_listview_add_pull_refresh_header = 2;
    public static final int wellaza_listview_add_get_more_footer = 3;
    public static final int wellaza_listview_auto_load_more = 4;
}
