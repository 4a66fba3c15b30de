package com.wellaza.android;

/**
 * Dimension IDs use type byte 0x08: dialog_left_margin is 2131230720 = 0x7F080000, and
 * widget_margin is 0x7F080036. Fields are sorted by name, so neighbours can have distant IDs;
 * compose_margin_left (0x7F08002F) sits next to compose_margin_top (0x7F08002C).
 */
public final class R$dimen {
    public static final int action_bar_height = 2131230744;
    public static final int action_bar_title = 2131230746;
    public static final int action_bar_title_left_padding = 2131230745;
    /**
     * Each width and height is its own entry, for example blog_avatar_bg_big_width 0x7F080009 and
     * this height 0x7F08000A. Reading one never yields the other, so both must be fetched when a
     * size needs both.
     */
    public static final int blog_avatar_bg_big_height = 2131230730;
    public static final int blog_avatar_bg_big_width = 2131230729;
    public static final int blog_avatar_big_height = 2131230732;
    public static final int blog_avatar_big_width = 2131230731;
    public static final int blog_pic_big_width = 2131230728;
    public static final int compose_margin_left = 2131230767;
    public static final int compose_margin_right = 2131230768;
    public static final int compose_margin_top = 2131230764;
    public static final int compose_padding_bottom = 2131230765;
    public static final int compose_padding_top = 2131230766;
    public static final int dialog_bottom_margin = 2131230723;
    public static final int dialog_btn_close_right_margin = 2131230724;
    public static final int dialog_btn_close_top_margin = 2131230725;
    public static final int dialog_left_margin = 2131230720;
    public static final int dialog_right_margin = 2131230722;
    public static final int dialog_title_height = 2131230727;
    public static final int dialog_title_logo_left_margin = 2131230726;
    public static final int dialog_top_margin = 2131230721;
    public static final int feed_artist_name_font_size = 2131230773;
    public static final int feed_avatar_width = 2131230736;
    public static final int feed_blog_name_font_size = 2131230770;
    public static final int feed_content_left_right_padding = 2131230739;
    public static final int feed_content_top_bottom_padding = 2131230738;
    public static final int feed_desc_font_size = 2131230772;
    public static final int feed_detail_blog_pic_height = 2131230769;
    public static final int feed_detail_tag_text_font_size = 2131230740;
    public static final int feed_notes_pic_spacing = 2131230742;
    public static final int feed_notes_pic_width = 2131230743;
    public static final int feed_sliding_bar_height = 2131230737;
    public static final int feed_title_font_size = 2131230771;
    public static final int gallery_take_photo_place_size = 2131230733;
    public static final int left_side_bar_blog_bg_height = 2131230759;
    public static final int left_side_bar_blog_bg_width = 2131230758;
    public static final int left_side_bar_blog_pic_height = 2131230761;
    public static final int left_side_bar_blog_pic_width = 2131230760;
    public static final int left_side_bar_margin_left = 2131230762;
    public static final int left_side_bar_menu_bloglist_more_font_size = 2131230755;
    public static final int left_side_bar_menu_height = 2131230756;
    public static final int left_side_bar_menu_icon_padding_right = 2131230757;
    public static final int left_side_bar_menu_text_font_size = 2131230754;
    public static final int left_side_bar_menu_text_padding_left = 2131230753;
    public static final int left_side_bar_right_magin = 2131230751;
    public static final int left_side_bar_table_row_seperator = 2131230748;
    public static final int left_side_bar_table_seperator_height = 2131230747;
    public static final int left_side_bar_width = 2131230752;
    public static final int message_list_font_size = 2131230734;
    public static final int notification_bar_height = 2131230735;
    public static final int pull_to_refresh_text_font_size = 2131230741;
    public static final int row_feed_top_padding = 2131230763;
    public static final int splash_logo_margin_top = 2131230749;
    public static final int splash_slogan_margin_top = 2131230750;
    public static final int widget_margin = 2131230774;
}
