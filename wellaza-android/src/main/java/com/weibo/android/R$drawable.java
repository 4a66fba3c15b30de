/*
 * Assigns ids to the app's drawable resources: images, backgrounds, icons and their pressed or
 * enabled variants. Every value has the prefix 0x7f02. The 187 fields run one by one from 0x0000
 * to 0x00ba, with no gap and no repeat, in the same order as listed. Some names also appear in
 * R$anim, R$id or R$layout with other values, because each resource type has its own type byte.
 */
package com.weibo.android;

public final class R$drawable {
    /**
     * The three aboutme_ images hold the first entries, 0x0000 to 0x0002.
     */
    public static final int aboutme_bg = 0x7f020000;
    public static final int aboutme_logo = 0x7f020001;
    public static final int aboutme_slogan = 0x7f020002;
    /**
     * Action bar graphics span 0x0003 to 0x000e. The left and right buttons each come as a base
     * image, an _enabled image and an _enabled_pressed image on three consecutive entries; the
     * right button, for example, is 0x000c, 0x000d and 0x000e.
     */
    public static final int action_bar_back = 0x7f020003;
    public static final int action_bar_bg = 0x7f020004;
    public static final int action_bar_bg_horizontal = 0x7f020005;
    public static final int action_bar_wellaza_logo = 0x7f020006;
    public static final int action_bar_left_button = 0x7f020007;
    public static final int action_bar_left_button_enabled = 0x7f020008;
    public static final int action_bar_left_button_enabled_pressed = 0x7f020009;
    public static final int action_bar_menu = 0x7f02000a;
    public static final int action_bar_publish = 0x7f02000b;
    public static final int action_bar_right_button = 0x7f02000c;
    public static final int action_bar_right_button_enabled = 0x7f02000d;
    public static final int action_bar_right_button_enabled_pressed = 0x7f02000e;
    public static final int arrow = 0x7f02000f;
    public static final int avatar_bg = 0x7f020010;
    public static final int avatar_bg_big = 0x7f020011;
    /**
     * back (0x0012), action_bar_back (0x0003) and quick_back (0x0097) are three separate
     * drawables. None can be reached by adding an offset to another.
     */
    public static final int back = 0x7f020012;
    public static final int bg_btn = 0x7f020013;
    public static final int bg_content = 0x7f020014;
    /**
     * bg_delwords is followed by its _nor and _sel variants at 0x0016 and 0x0017.
     */
    public static final int bg_delwords = 0x7f020015;
    public static final int bg_delwords_nor = 0x7f020016;
    public static final int bg_delwords_sel = 0x7f020017;
    public static final int bg_feed_comment_bar = 0x7f020018;
    public static final int bg_feed_comment_input = 0x7f020019;
    public static final int bg_feed_note = 0x7f02001a;
    public static final int bg_input_login_register = 0x7f02001b;
    public static final int bg_title = 0x7f02001c;
    public static final int blog_desc_left_bg_bottom = 0x7f02001d;
    public static final int blog_desc_left_bg_top = 0x7f02001e;
    public static final int blog_detail_seperator = 0x7f02001f;
    public static final int blog_setting_avatar_bg = 0x7f020020;
    public static final int button_follow = 0x7f020021;
    public static final int button_large_blue = 0x7f020022;
    public static final int button_large_blue_pressed = 0x7f020023;
    public static final int button_setting = 0x7f020024;
    public static final int button_unfollow = 0x7f020025;
    /**
     * camera_crop_height and camera_crop_width carry the drawable type byte 0x02 and belong to no
     * R$dimen entry. Although their names read like sizes, they are drawable ids.
     */
    public static final int camera_crop_height = 0x7f020026;
    public static final int camera_crop_width = 0x7f020027;
    public static final int chose = 0x7f020028;
    public static final int clear = 0x7f020029;
    /**
     * close_normal, close_press and close_selector sit together at 0x002a to 0x002c.
     */
    public static final int close_normal = 0x7f02002a;
    public static final int close_press = 0x7f02002b;
    public static final int close_selector = 0x7f02002c;
    public static final int compose_bg = 0x7f02002d;
    /**
     * The compose screen's link, photo and text images each come as _bg, _default and _pressed in
     * that order, one group of three after another: link 0x002f to 0x0031, photo 0x0032 to 0x0034,
     * text 0x0035 to 0x0037.
     */
    public static final int compose_choose_photo = 0x7f02002e;
    public static final int compose_link_bg = 0x7f02002f;
    public static final int compose_link_default = 0x7f020030;
    public static final int compose_link_pressed = 0x7f020031;
    public static final int compose_photo_bg = 0x7f020032;
    public static final int compose_photo_default = 0x7f020033;
    public static final int compose_photo_pressed = 0x7f020034;
    public static final int compose_text_bg = 0x7f020035;
    public static final int compose_text_default = 0x7f020036;
    public static final int compose_text_pressed = 0x7f020037;
    public static final int cover_foreground = 0x7f020038;
    public static final int del_pic = 0x7f020039;
    public static final int dialog_background = 0x7f02003a;
    public static final int dialog_bg = 0x7f02003b;
    public static final int dialog_button_large = 0x7f02003c;
    public static final int dialog_button_large_bg = 0x7f02003d;
    public static final int dialog_button_large_pressed = 0x7f02003e;
    public static final int dmdialog_send_button_normal = 0x7f02003f;
    public static final int dmdialog_send_button_pressed = 0x7f020040;
    /**
     * This doubletap_heart is 0x7f020041, while R$anim.doubletap_heart is 0x7f040009. The shared
     * name refers to two resources of different types, and the two numbers are not
     * interchangeable.
     */
    public static final int doubletap_heart = 0x7f020041;
    public static final int dropdown_list_bg = 0x7f020042;
    public static final int feed_audio_bg = 0x7f020043;
    public static final int feed_content_background = 0x7f020044;
    public static final int feed_desciption_bg = 0x7f020045;
    public static final int feed_detail_bottom_bg = 0x7f020046;
    public static final int feed_detail_media_bottom = 0x7f020047;
    public static final int feed_detail_music_bg = 0x7f020048;
    public static final int feed_item_bg = 0x7f020049;
    public static final int feed_music_icon = 0x7f02004a;
    public static final int feed_music_info_bg = 0x7f02004b;
    public static final int feed_photo_num_bg = 0x7f02004c;
    public static final int feed_shadowseperator_bottom = 0x7f02004d;
    public static final int feed_shadowseperator_top = 0x7f02004e;
    /**
     * The ic_ images occupy 0x004f to 0x0055. The single icon entry follows at 0x0056.
     */
    public static final int ic_arrow = 0x7f02004f;
    public static final int ic_base_pose_title = 0x7f020050;
    public static final int ic_btn_clear = 0x7f020051;
    public static final int ic_default_avatar = 0x7f020052;
    public static final int ic_default_image = 0x7f020053;
    public static final int ic_gif_play = 0x7f020054;
    public static final int ic_logout = 0x7f020055;
    public static final int icon = 0x7f020056;
    /**
     * The icon_ family runs from 0x0057 here to 0x006a and is in name order. As a result, follow
     * (0x005d) and unfollow (0x006a) are far apart, while like and liked (0x005f, 0x0060) are
     * adjacent.
     */
    public static final int icon_comment = 0x7f020057;
    public static final int icon_delete = 0x7f020058;
    public static final int icon_delwords = 0x7f020059;
    public static final int icon_douban = 0x7f02005a;
    public static final int icon_facebook = 0x7f02005b;
    public static final int icon_flickr = 0x7f02005c;
    public static final int icon_follow = 0x7f02005d;
    public static final int icon_letter = 0x7f02005e;
    public static final int icon_like = 0x7f02005f;
    public static final int icon_liked = 0x7f020060;
    public static final int icon_more = 0x7f020061;
    public static final int icon_notification_bar = 0x7f020062;
    public static final int icon_qq_weibo = 0x7f020063;
    public static final int icon_qzone = 0x7f020064;
    public static final int icon_reblog = 0x7f020065;
    public static final int icon_renren = 0x7f020066;
    public static final int icon_repost = 0x7f020067;
    public static final int icon_sina_weibo = 0x7f020068;
    public static final int icon_twitter = 0x7f020069;
    public static final int icon_unfollow = 0x7f02006a;
    public static final int image_background = 0x7f02006b;
    public static final int images_border_music_cover = 0x7f02006c;
    public static final int inbox_input_bg = 0x7f02006d;
    public static final int indicator_autocrop = 0x7f02006e;
    public static final int input_clear = 0x7f02006f;
    /**
     * The left_bar_table_row_ and left_side_bar_ images cover 0x0070 to 0x007c. The top bar button
     * again comes as a base image, an _enabled image and an _enabled_pressed image at 0x007a to
     * 0x007c.
     */
    public static final int left_bar_table_row_bg = 0x7f020070;
    public static final int left_bar_table_row_bg_pressed = 0x7f020071;
    public static final int left_bar_table_row_bottom_bg = 0x7f020072;
    public static final int left_bar_table_row_top_bg = 0x7f020073;
    public static final int left_bar_table_row_top_bg_pressed = 0x7f020074;
    public static final int left_side_bar_bg = 0x7f020075;
    public static final int left_side_bar_shadow = 0x7f020076;
    public static final int left_side_bar_table_seperator = 0x7f020077;
    public static final int left_side_bar_top_bar_bg = 0x7f020078;
    public static final int left_side_bar_top_bar_bg_horizontal = 0x7f020079;
    public static final int left_side_bar_top_bar_button = 0x7f02007a;
    public static final int left_side_bar_top_bar_button_enabled = 0x7f02007b;
    public static final int left_side_bar_top_bar_button_enabled_pressed = 0x7f02007c;
    public static final int list_selector_background = 0x7f02007d;
    public static final int list_separator = 0x7f02007e;
    public static final int list_separator_myblog = 0x7f02007f;
    public static final int loading_spinner = 0x7f020080;
    /**
     * login_button_default and login_button_pressed are adjacent at 0x0081 and 0x0082.
     */
    public static final int login_button_default = 0x7f020081;
    public static final int login_button_pressed = 0x7f020082;
    public static final int login_regist_bg = 0x7f020083;
    public static final int logo = 0x7f020084;
    public static final int media_bg = 0x7f020085;
    public static final int music_progress = 0x7f020086;
    /**
     * navbar_item_press is followed by its _bottom and _top variants at 0x0088 and 0x0089.
     */
    public static final int navbar_item_press = 0x7f020087;
    public static final int navbar_item_press_bottom = 0x7f020088;
    public static final int navbar_item_press_top = 0x7f020089;
    public static final int navbar_table_seperator = 0x7f02008a;
    public static final int new_num_bg = 0x7f02008b;
    public static final int no = 0x7f02008c;
    public static final int notes_bg_default = 0x7f02008d;
    public static final int notifiction_bar_bg = 0x7f02008e;
    public static final int official_blog = 0x7f02008f;
    public static final int pause = 0x7f020090;
    public static final int photo_menu_bg = 0x7f020091;
    public static final int play = 0x7f020092;
    public static final int progress_small = 0x7f020093;
    public static final int publish_separator = 0x7f020094;
    public static final int pulltorefresh_down_arrow = 0x7f020095;
    public static final int qq_connect_login = 0x7f020096;
    public static final int quick_back = 0x7f020097;
    public static final int quick_back_down = 0x7f020098;
    public static final int refresh_spinner_dark = 0x7f020099;
    public static final int resend_botton_bg = 0x7f02009a;

    /**
     * row_feed_bg is followed by its _normal and _pressed variants on the next two entries, 0x009c
     * and 0x009d. The blank line above it marks no gap, since resend_botton_bg is 0x009a.
     */
    public static final int row_feed_bg = 0x7f02009b;
    public static final int row_feed_bg_normal = 0x7f02009c;
    public static final int row_feed_bg_pressed = 0x7f02009d;
    /**
     * search and the four search_ images span 0x009e to 0x00a2.
     */
    public static final int search = 0x7f02009e;
    public static final int search_bg = 0x7f02009f;
    public static final int search_gray = 0x7f0200a0;
    public static final int search_input_bg = 0x7f0200a1;
    public static final int search_title_bg = 0x7f0200a2;
    public static final int setting = 0x7f0200a3;
    public static final int setting_bg_default = 0x7f0200a4;
    public static final int setting_seperator = 0x7f0200a5;
    public static final int sina = 0x7f0200a6;
    public static final int sina_connect_login = 0x7f0200a7;
    public static final int spinner_black_16 = 0x7f0200a8;
    public static final int splash_logo = 0x7f0200a9;
    public static final int splash_sloga = 0x7f0200aa;
    public static final int splash_slogan = 0x7f0200ab;
    /**
     * The tag_ images run from 0x00ac to 0x00b0.
     */
    public static final int tag_bg_default = 0x7f0200ac;
    public static final int tag_bottom_default = 0x7f0200ad;
    public static final int tag_default = 0x7f0200ae;
    public static final int tag_new_bg = 0x7f0200af;
    public static final int tag_search = 0x7f0200b0;
    public static final int title_logo = 0x7f0200b1;
    public static final int upload_image_cancel = 0x7f0200b2;
    public static final int upload_success = 0x7f0200b3;
    public static final int v_line = 0x7f0200b4;
    public static final int view_bg = 0x7f0200b5;
    public static final int xiami_music_back = 0x7f0200b6;
    public static final int xiami_music_pause = 0x7f0200b7;
    public static final int xiami_music_play = 0x7f0200b8;
    public static final int xiaomi_music_pause = 0x7f0200b9;
    /**
     * Each field here is a compile-time constant, so other classes hold the number rather than a
     * reference. An edited value takes effect in them only after they are recompiled.
     */
    public static final int xiaomi_music_player = 0x7f0200ba;
}
