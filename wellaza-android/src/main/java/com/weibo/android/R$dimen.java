/*
 * Holds the ids of the app's dimension resources, type byte 0x08, with 55 fields using each entry
 * from 0x0000 to 0x0036 once. The names group by screen area: dialog margins, blog pictures and
 * avatars, feed content, the action bar, the left side bar and the compose screen.
 */
package com.weibo.android;

public final class R$dimen {
    /**
     * The four dialog margins run left, top, right, bottom at 0x0000 to 0x0003. The close button's
     * right and top margins follow at 0x0004 and 0x0005.
     */
    public static final int dialog_left_margin = 0x7f080000;
    public static final int dialog_top_margin = 0x7f080001;
    public static final int dialog_right_margin = 0x7f080002;
    public static final int dialog_bottom_margin = 0x7f080003;
    public static final int dialog_btn_close_right_margin = 0x7f080004;
    public static final int dialog_btn_close_top_margin = 0x7f080005;
    public static final int dialog_title_logo_left_margin = 0x7f080006;
    public static final int dialog_title_height = 0x7f080007;
    /**
     * blog_pic_big_width stands alone at 0x0008. The avatar background and the avatar then each
     * get a width and height pair, 0x0009 to 0x000c.
     */
    public static final int blog_pic_big_width = 0x7f080008;
    public static final int blog_avatar_bg_big_width = 0x7f080009;
    public static final int blog_avatar_bg_big_height = 0x7f08000a;
    public static final int blog_avatar_big_width = 0x7f08000b;
    public static final int blog_avatar_big_height = 0x7f08000c;
    public static final int gallery_take_photo_place_size = 0x7f08000d;
    public static final int message_list_font_size = 0x7f08000e;
    public static final int notification_bar_height = 0x7f08000f;
    public static final int feed_avatar_width = 0x7f080010;
    public static final int feed_sliding_bar_height = 0x7f080011;
    public static final int feed_content_top_bottom_padding = 0x7f080012;
    public static final int feed_content_left_right_padding = 0x7f080013;
    public static final int feed_detail_tag_text_font_size = 0x7f080014;
    public static final int pull_to_refresh_text_font_size = 0x7f080015;
    public static final int feed_notes_pic_spacing = 0x7f080016;
    public static final int feed_notes_pic_width = 0x7f080017;
    public static final int action_bar_height = 0x7f080018;
    public static final int action_bar_title_left_padding = 0x7f080019;
    public static final int action_bar_title = 0x7f08001a;
    /**
     * The left side bar sizes span 0x001b to 0x002a. The two splash margins at 0x001d and 0x001e
     * break that run, and the three action bar sizes sit just before it at 0x0018 to 0x001a.
     */
    public static final int left_side_bar_table_seperator_height = 0x7f08001b;
    public static final int left_side_bar_table_row_seperator = 0x7f08001c;
    public static final int splash_logo_margin_top = 0x7f08001d;
    public static final int splash_slogan_margin_top = 0x7f08001e;
    public static final int left_side_bar_right_magin = 0x7f08001f;
    public static final int left_side_bar_width = 0x7f080020;
    public static final int left_side_bar_menu_text_padding_left = 0x7f080021;
    public static final int left_side_bar_menu_text_font_size = 0x7f080022;
    public static final int left_side_bar_menu_bloglist_more_font_size = 0x7f080023;
    public static final int left_side_bar_menu_height = 0x7f080024;
    public static final int left_side_bar_menu_icon_padding_right = 0x7f080025;
    public static final int left_side_bar_blog_bg_width = 0x7f080026;
    public static final int left_side_bar_blog_bg_height = 0x7f080027;
    public static final int left_side_bar_blog_pic_width = 0x7f080028;
    public static final int left_side_bar_blog_pic_height = 0x7f080029;
    public static final int left_side_bar_margin_left = 0x7f08002a;
    public static final int row_feed_top_padding = 0x7f08002b;
    /**
     * feed_detail_blog_pic_height is entry 0x0031, yet it is listed before the five compose sizes
     * at 0x002c to 0x0030. Its place in the list does not give its number.
     */
    public static final int feed_detail_blog_pic_height = 0x7f080031;
    public static final int compose_margin_top = 0x7f08002c;
    public static final int compose_padding_bottom = 0x7f08002d;
    public static final int compose_padding_top = 0x7f08002e;
    public static final int compose_margin_left = 0x7f08002f;
    public static final int compose_margin_right = 0x7f080030;
    public static final int feed_blog_name_font_size = 0x7f080032;
    public static final int feed_title_font_size = 0x7f080033;
    /**
     * The artist name size (0x0035) is listed before the description size (0x0034), the reverse of
     * their numeric order.
     */
    public static final int feed_artist_name_font_size = 0x7f080035;
    public static final int feed_desc_font_size = 0x7f080034;
    /**
     * widget_margin holds the highest entry in this class, 0x0036.
     */
    public static final int widget_margin = 0x7f080036;
}
