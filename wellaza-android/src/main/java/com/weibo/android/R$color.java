/*
 * Maps the app's color names to ids with type byte 0x07. The fields are not in numeric order, but
 * the 44 of them together use each entry from 0x0000 to 0x002b exactly once.
 */
package com.weibo.android;

public final class R$color {
    /**
     * List position says nothing about the number: text_num_gray is entry 0x0001, while black, the
     * next field, is 0x001f. Look a color up by its name.
     */
    public static final int text_num_gray = 0x7f070001;
    public static final int black = 0x7f07001f;
    /**
     * The _start/_end pairs sit on adjacent entries, such as blue_start 0x0017 and blue_end
     * 0x0018. black_start and black_end (0x0021, 0x0022) are still not next to black (0x001f).
     */
    public static final int blue_start = 0x7f070017;
    public static final int blue_end = 0x7f070018;
    public static final int black_start = 0x7f070021;
    public static final int black_end = 0x7f070022;
    public static final int item_grey_start = 0x7f07001d;
    public static final int item_grey_end = 0x7f07001e;
    public static final int grey_start = 0x7f070023;
    public static final int grey_end = 0x7f070024;
    public static final int lgrey_start = 0x7f070019;
    public static final int lgrey_end = 0x7f07001a;
    public static final int vlgrey = 0x7f070026;
    public static final int dgrey_start = 0x7f07001b;
    public static final int dgrey_end = 0x7f07001c;
    public static final int white = 0x7f07000b;
    public static final int gray = 0x7f07000a;
    public static final int color_bright_green = 0x7f070029;
    public static final int action_bar_title_text = 0x7f07000e;
    public static final int action_bar_title_shadow = 0x7f07000d;
    public static final int text_shadow_blue_button = 0x7f07000c;
    public static final int red = 0x7f070020;
    public static final int blue_badges_mayor = 0x7f070025;
    public static final int color_score_list_adapter_highlight = 0x7f070027;
    public static final int color_score_mayor_section_background = 0x7f070028;
    /**
     * transparent holds the lowest entry, 0x0000, though it is listed near the end of this group.
     */
    public static final int transparent = 0x7f070000;
    public static final int tip_detail_actions_background = 0x7f07002a;
    public static final int wellaza_background = 0x7f07002b;

    /**
     * This second group takes entries 0x0002 to 0x0016 in no fixed order and fills the gaps left
     * by the first group. A color added with an unused number must therefore be above 0x002b.
     */
    public static final int dialog_title_blue = 0x7f070002;
    public static final int text_dialog_message = 0x7f070008;
    public static final int text_dialog_message_shadow = 0x7f070009;
    public static final int row_divider = 0x7f070007;
    public static final int feed_detail_photo_slide_bar_color = 0x7f070003;
    public static final int input_text_color = 0x7f070004;
    public static final int message_content = 0x7f070005;
    public static final int message_description = 0x7f070006;
    public static final int pull_to_refresh_text_color = 0x7f070012;
    public static final int row_props_text_color = 0x7f070013;
    public static final int compose_text_color = 0x7f070014;
    public static final int trans_black = 0x7f070015;
    public static final int feed_artist_name_color = 0x7f070016;
    public static final int feed_text_color = 0x7f070010;
    public static final int left_side_bar_menu_bloglist_more = 0x7f07000f;
    public static final int feed_blog_name_color = 0x7f070011;
}
