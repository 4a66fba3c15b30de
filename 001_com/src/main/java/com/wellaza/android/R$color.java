package com.wellaza.android;

/**
 * Color IDs use type byte 0x07: transparent is 2131165184 = 0x7F070000, entry 0, and
 * wellaza_background is the highest at 0x7F07002B. The field order follows neither names strictly
 * nor IDs, so find a color by its value, not by its place in this list.
 */
public final class R$color {
    public static final int action_bar_title_shadow = 2131165197;
    public static final int action_bar_title_text = 2131165198;
    public static final int black = 2131165215;
    public static final int black_end = 2131165218;
    public static final int black_start = 2131165217;
    public static final int blue_badges_mayor = 2131165221;
    public static final int blue_end = 2131165208;
    public static final int blue_start = 2131165207;
    public static final int color_bright_green = 2131165225;
    public static final int color_score_list_adapter_highlight = 2131165223;
    public static final int color_score_mayor_section_background = 2131165224;
    public static final int compose_text_color = 2131165204;
    public static final int dgrey_end = 2131165212;
    public static final int dgrey_start = 2131165211;
    public static final int dialog_title_blue = 2131165186;
    /**
     * This field sits out of name order, but where a field sits has no effect on its ID, which
     * stays 0x7F070003.
     */
    public static final int feed_detail_photo_slide_bar_color = 2131165187;
    public static final int feed_artist_name_color = 2131165206;
    public static final int feed_blog_name_color = 2131165201;
    public static final int feed_text_color = 2131165200;
    public static final int gray = 2131165194;
    public static final int grey_end = 2131165220;
    public static final int grey_start = 2131165219;
    public static final int input_text_color = 2131165188;
    public static final int item_grey_end = 2131165214;
    public static final int item_grey_start = 2131165213;
    public static final int left_side_bar_menu_bloglist_more = 2131165199;
    public static final int lgrey_end = 2131165210;
    public static final int lgrey_start = 2131165209;
    public static final int message_content = 2131165189;
    public static final int message_description = 2131165190;
    public static final int pull_to_refresh_text_color = 2131165202;
    public static final int red = 2131165216;
    public static final int row_divider = 2131165191;
    public static final int row_props_text_color = 2131165203;
    public static final int text_dialog_message = 2131165192;
    public static final int text_dialog_message_shadow = 2131165193;
    public static final int text_num_gray = 2131165185;
    public static final int text_shadow_blue_button = 2131165196;
    public static final int tip_detail_actions_background = 2131165226;
    public static final int trans_black = 2131165205;
    public static final int transparent = 2131165184;
    public static final int vlgrey = 2131165222;
    public static final int white = 2131165195;
    public static final int wellaza_background = 2131165227;
}
