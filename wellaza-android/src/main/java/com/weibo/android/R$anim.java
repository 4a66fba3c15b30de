/*
 * Holds the integer ids of the app's animation resources, one constant per animation. Each value
 * follows Android's resource id layout 0xPPTTEEEE: package byte 0x7f, then type byte 0x04 for
 * animations, then a 16-bit entry number. Only the entry number differs between fields.
 */
package com.weibo.android;

public final class R$anim {
    /**
     * Entries rise by one per field, from 0x0000 here to 0x0024 at up_out, 37 in all, so list
     * order and numeric order match.
     */
    public static final int action_bar_down_in = 0x7f040000;
    public static final int action_bar_up_out = 0x7f040001;
    public static final int alpha = 0x7f040002;
    public static final int bottom_bar_down_out = 0x7f040003;
    public static final int bottom_bar_up_in = 0x7f040004;
    public static final int decelerate_cubic = 0x7f040005;
    public static final int decelerate_quint = 0x7f040006;
    public static final int dialog_enter = 0x7f040007;
    public static final int dialog_exit = 0x7f040008;
    public static final int doubletap_heart = 0x7f040009;
    public static final int down_in = 0x7f04000a;
    public static final int down_out = 0x7f04000b;
    public static final int exchange_push_down_out = 0x7f04000c;
    public static final int exchange_push_up_in = 0x7f04000d;
    public static final int exchange_push_up_out = 0x7f04000e;
    public static final int fade = 0x7f04000f;
    public static final int fade_in = 0x7f040010;
    public static final int fade_out = 0x7f040011;
    public static final int fragment_slide_left_enter = 0x7f040012;
    public static final int fragment_slide_left_exit = 0x7f040013;
    public static final int fragment_slide_right_enter = 0x7f040014;
    public static final int fragment_slide_right_exit = 0x7f040015;
    public static final int layout_random_fade = 0x7f040016;
    public static final int left_in = 0x7f040017;
    public static final int left_out = 0x7f040018;
    public static final int liked_heart = 0x7f040019;
    public static final int overshoot_interpolator = 0x7f04001a;
    public static final int right_in = 0x7f04001b;
    public static final int right_out = 0x7f04001c;
    public static final int rotate_spinner = 0x7f04001d;
    public static final int scale_in = 0x7f04001e;
    public static final int scale_in_center = 0x7f04001f;
    public static final int scale_in_down = 0x7f040020;
    public static final int scale_out = 0x7f040021;
    public static final int scale_out_center = 0x7f040022;
    public static final int scale_out_down = 0x7f040023;
    /**
     * Every field is a static final int set from a literal, so it is a compile-time constant. A
     * class that reads it stores the number itself, and a changed value reaches that class only
     * when it is recompiled.
     */
    public static final int up_out = 0x7f040024;
}
