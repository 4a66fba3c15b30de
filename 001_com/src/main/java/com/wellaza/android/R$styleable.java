package com.wellaza.android;

/**
 * Each index constant pairs with one int[] below. obtainStyledAttributes(set, pullToRefresh)
 * returns a TypedArray whose slot i holds pullToRefresh[i]. So PullToRefresh_mode = 3 reads
 * 2130771971, which is R$attr.mode. Reordering an array without renumbering its constants reads
 * the wrong attribute.
 */
public final class R$styleable {
    public static final int CompoundButton_button = 1;
    public static final int CompoundButton_checked = 0;
    public static final int Gallery1_android_galleryItemBackground = 0;
    public static final int PullToRefresh_adapterViewBackground = 0;
    public static final int PullToRefresh_headerBackground = 1;
    public static final int PullToRefresh_headerTextColor = 2;
    public static final int PullToRefresh_mode = 3;
    public static final int ScrollView_fillViewport = 0;
    public static final int ToggleButton_disabledAlpha = 2;
    public static final int ToggleButton_textOff = 1;
    public static final int ToggleButton_textOn = 0;
    public static final int bottomBtn_image = 0;
    public static final int bottomBtn_text = 1;
    public static final int wellaza_listview_add_get_more_footer = 3;
    public static final int wellaza_listview_add_pull_refresh_header = 2;
    public static final int wellaza_listview_auto_load_more = 4;
    public static final int wellaza_listview_getmore_footer_background = 1;
    public static final int wellaza_listview_refresh_head_background = 0;
    /**
     * checked (0x7F01000F) comes before button (0x7F010010), which matches CompoundButton_checked
     * = 0 and CompoundButton_button = 1. Every array here is in ascending ID order.
     */
    public static final int[] compoundButton = {2130771983, 2130771984};
    /**
     * 16842828 is 0x0101004C. Its package byte 0x01 puts it in the Android platform's attribute
     * space, not this app's 0x7F; Gallery1_android_galleryItemBackground = 0 indexes it.
     */
    public static final int[] gallery = {16842828};
    public static final int[] pullToRefresh = {2130771968, 2130771969, 2130771970, 2130771971};
    public static final int[] scrollView = {2130771974};
    public static final int[] toggleButton = {2130771980, 2130771981, 2130771982};
    public static final int[] bottomBtn = {2130771972, 2130771973};
    /**
     * The indices 0 to 4 follow this order: refresh_head_background, getmore_footer_background,
     * add_pull_refresh_header, add_get_more_footer and auto_load_more, which are 0x7F01000F minus
     * 8 through 0x7F01000F minus 4, that is 0x7F010007 to 0x7F01000B.
     */
    public static final int[] wellazaListview = {2130771975, 2130771976, 2130771977, 2130771978, 2130771979};
}
