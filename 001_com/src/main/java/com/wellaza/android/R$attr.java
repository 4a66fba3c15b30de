package com.wellaza.android;

/**
 * Custom attribute IDs use type byte 0x01: adapterViewBackground is 2130771968 = 0x7F010000, and
 * button is 0x7F010010. The R$styleable arrays repeat these same numbers, so a value changed here
 * must also change there.
 */
public final class R$attr {
    public static final int adapterViewBackground = 2130771968;
    public static final int add_get_more_footer = 2130771978;
    public static final int add_pull_refresh_header = 2130771977;
    public static final int auto_load_more = 2130771979;
    public static final int button = 2130771984;
    public static final int checked = 2130771983;
    public static final int disabledAlpha = 2130771982;
    public static final int fillViewport = 2130771974;
    public static final int getmore_footer_background = 2130771976;
    public static final int headerBackground = 2130771969;
    public static final int headerTextColor = 2130771970;
    public static final int image = 2130771972;
    public static final int mode = 2130771971;
    public static final int refresh_head_background = 2130771975;
    public static final int text = 2130771973;
    public static final int textOff = 2130771981;
    public static final int textOn = 2130771980;
}
