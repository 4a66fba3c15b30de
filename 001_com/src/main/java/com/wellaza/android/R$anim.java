package com.wellaza.android;

/**
 * Animation resource IDs use the Android layout 0xPPTTEEEE: package byte 0x7F for this app, type
 * byte 0x04 for this class, and the entry index in the low 16 bits. Worked example:
 * action_bar_down_in is 2130968576 = 0x7F040000, entry 0, and up_out is 0x7F040024, entry 36.
 */
public final class R$anim {
    /**
     * Each field is a static final int constant, so javac copies the number into every class that
     * reads it. A changed value only reaches callers that are recompiled.
     */
    public static final int action_bar_down_in = 2130968576;
    public static final int action_bar_up_out = 2130968577;
    public static final int alpha = 2130968578;
    public static final int bottom_bar_down_out = 2130968579;
    public static final int bottom_bar_up_in = 2130968580;
    public static final int decelerate_cubic = 2130968581;
    public static final int decelerate_quint = 2130968582;
    public static final int dialog_enter = 2130968583;
    public static final int dialog_exit = 2130968584;
    /**
     * This shares its name with R$drawable.doubletap_heart but is a different resource: 0x7F040009
     * here against 0x7F020041 there. The type byte differs, so neither ID can stand in for the
     * other.
     */
    public static final int doubletap_heart = 2130968585;
    public static final int down_in = 2130968586;
    public static final int down_out = 2130968587;
    public static final int exchange_push_down_out = 2130968588;
    public static final int exchange_push_up_in = 2130968589;
    public static final int exchange_push_up_out = 2130968590;
    public static final int fade = 2130968591;
    public static final int fade_in = 2130968592;
    public static final int fade_out = 2130968593;
    public static final int fragment_slide_left_enter = 2130968594;
    public static final int fragment_slide_left_exit = 2130968595;
    public static final int fragment_slide_right_enter = 2130968596;
    public static final int fragment_slide_right_exit = 2130968597;
    public static final int layout_random_fade = 2130968598;
    public static final int left_in = 2130968599;
    public static final int left_out = 2130968600;
    public static final int liked_heart = 2130968601;
    public static final int overshoot_interpolator = 2130968602;
    public static final int right_in = 2130968603;
    public static final int right_out = 2130968604;
    public static final int rotate_spinner = 2130968605;
    public static final int scale_in = 2130968606;
    public static final int scale_in_center = 2130968607;
    public static final int scale_in_down = 2130968608;
    public static final int scale_out = 2130968609;
    public static final int scale_out_center = 2130968610;
    public static final int scale_out_down = 2130968611;
    public static final int up_out = 2130968612;
}
