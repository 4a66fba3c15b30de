package com.wellaza.android;

/**
 * Drawable IDs use type byte 0x02: aboutme_bg is 2130837504 = 0x7F020000, and xiaomi_music_player
 * is 0x7F0200BA, entry 186. The numbers come from the resource build and may shift when resources
 * are added or removed, so store a resource name rather than a number across builds.
 */
public final class R$drawable {
    public static final int aboutme_bg = 2130837504;
    public static final int aboutme_logo = 2130837505;
    public static final int aboutme_slogan = 2130837506;
    public static final int action_bar_back = 2130837507;
    public static final int action_bar_bg = 2130837508;
    public static final int action_bar_bg_horizontal = 2130837509;
    public static final int action_bar_wellaza_logo = 2130837510;
    public static final int action_bar_left_button = 2130837511;
    /**
     * The plain, _enabled and _enabled_pressed forms each have their own ID (0x7F020007,
     * 0x7F020008 and 0x7F020009). Switching state in code means switching to a different ID, not
     * deriving one from another.
     */
    public static final int action_bar_left_button_enabled = 2130837512;
    public static final int action_bar_left_button_enabled_pressed = 2130837513;
    public static final int action_bar_menu = 2130837514;
    public static final int action_bar_publish = 2130837515;
    public static final int action_bar_right_button = 2130837516;
    public static final int action_bar_right_button_enabled = 2130837517;
    public static final int action_bar_right_button_enabled_pressed = 2130837518;
    public static final int arrow = 2130837519;
    public static final int avatar_bg = 2130837520;
    public static final int avatar_bg_big = 2130837521;
    public static final int back = 2130837522;
    public static final int bg_btn = 2130837523;
    public static final int bg_content = 2130837524;
    public static final int bg_delwords = 2130837525;
    public static final int bg_delwords_nor = 2130837526;
    public static final int bg_delwords_sel = 2130837527;
    public static final int bg_feed_comment_bar = 2130837528;
    public static final int bg_feed_comment_input = 2130837529;
    public static final int bg_feed_note = 2130837530;
    public static final int bg_input_login_register = 2130837531;
    public static final int bg_title = 2130837532;
    public static final int blog_desc_left_bg_bottom = 2130837533;
    public static final int blog_desc_left_bg_top = 2130837534;
    public static final int blog_detail_seperator = 2130837535;
    public static final int blog_setting_avatar_bg = 2130837536;
    public static final int button_follow = 2130837537;
    public static final int button_large_blue = 2130837538;
    public static final int button_large_blue_pressed = 2130837539;
    public static final int button_setting = 2130837540;
    public static final int button_unfollow = 2130837541;
    /**
     * Type byte 0x02 makes these two drawables, despite their size-like names. Load them as
     * drawables; getDimension on these IDs fails.
     */
    public static final int camera_crop_height = 2130837542;
    public static final int camera_crop_width = 2130837543;
    public static final int chose = 2130837544;
    public static final int clear = 2130837545;
    public static final int close_normal = 2130837546;
    public static final int close_press = 2130837547;
    public static final int close_selector = 2130837548;
    public static final int compose_bg = 2130837549;
    public static final int compose_choose_photo = 2130837550;
    public static final int compose_link_bg = 2130837551;
    public static final int compose_link_default = 2130837552;
    public static final int compose_link_pressed = 2130837553;
    public static final int compose_photo_bg = 2130837554;
    public static final int compose_photo_default = 2130837555;
    public static final int compose_photo_pressed = 2130837556;
    public static final int compose_text_bg = 2130837557;
    public static final int compose_text_default = 2130837558;
    public static final int compose_text_pressed = 2130837559;
    public static final int cover_foreground = 2130837560;
    public static final int del_pic = 2130837561;
    public static final int dialog_background = 2130837562;
    public static final int dialog_bg = 2130837563;
    public static final int dialog_button_large = 2130837564;
    public static final int dialog_button_large_bg = 2130837565;
    public static final int dialog_button_large_pressed = 2130837566;
    public static final int dmdialog_send_button_normal = 2130837567;
    public static final int dmdialog_send_button_pressed = 2130837568;
    /**
     * This shares its name with R$anim.doubletap_heart (0x7F040009) but is the drawable
     * 0x7F020041; the class prefix decides which resource a call reaches.
     */
    public static final int doubletap_heart = 2130837569;
    public static final int dropdown_list_bg = 2130837570;
    public static final int feed_audio_bg = 2130837571;
    public static final int feed_content_background = 2130837572;
    public static final int feed_desciption_bg = 2130837573;
    public static final int feed_detail_bottom_bg = 2130837574;
    public static final int feed_detail_media_bottom = 2130837575;
    public static final int feed_detail_music_bg = 2130837576;
    public static final int feed_item_bg = 2130837577;
    public static final int feed_music_icon = 2130837578;
    public static final int feed_music_info_bg = 2130837579;
    public static final int feed_photo_num_bg = 2130837580;
    public static final int feed_shadowseperator_bottom = 2130837581;
    public static final int feed_shadowseperator_top = 2130837582;
    public static final int ic_arrow = 2130837583;
    public static final int ic_base_pose_title = 2130837584;
    public static final int ic_btn_clear = 2130837585;
    public static final int ic_default_avatar = 2130837586;
    public static final int ic_default_image = 2130837587;
    public static final int ic_gif_play = 2130837588;
    public static final int ic_logout = 2130837589;
    public static final int icon = 2130837590;
    public static final int icon_comment = 2130837591;
    public static final int icon_delete = 2130837592;
    public static final int icon_delwords = 2130837593;
    public static final int icon_douban = 2130837594;
    public static final int icon_facebook = 2130837595;
    public static final int icon_flickr = 2130837596;
    public static final int icon_follow = 2130837597;
    public static final int icon_letter = 2130837598;
    public static final int icon_like = 2130837599;
    public static final int icon_liked = 2130837600;
    public static final int icon_more = 2130837601;
    public static final int icon_notification_bar = 2130837602;
    public static final int icon_qq_weibo = 2130837603;
    public static final int icon_qzone = 2130837604;
    public static final int icon_reblog = 2130837605;
    public static final int icon_renren = 2130837606;
    public static final int icon_repost = 2130837607;
    public static final int icon_sina_weibo = 2130837608;
    public static final int icon_twitter = 2130837609;
    public static final int icon_unfollow = 2130837610;
    public static final int image_background = 2130837611;
    public static final int images_border_music_cover = 2130837612;
    public static final int inbox_input_bg = 2130837613;
    public static final int indicator_autocrop = 2130837614;
    public static final int input_clear = 2130837615;
    public static final int left_bar_table_row_bg = 2130837616;
    public static final int left_bar_table_row_bg_pressed = 2130837617;
    public static final int left_bar_table_row_bottom_bg = 2130837618;
    public static final int left_bar_table_row_top_bg = 2130837619;
    public static final int left_bar_table_row_top_bg_pressed = 2130837620;
    public static final int left_side_bar_bg = 2130837621;
    public static final int left_side_bar_shadow = 2130837622;
    public static final int left_side_bar_table_seperator = 2130837623;
    public static final int left_side_bar_top_bar_bg = 2130837624;
    public static final int left_side_bar_top_bar_bg_horizontal = 2130837625;
    public static final int left_side_bar_top_bar_button = 2130837626;
    public static final int left_side_bar_top_bar_button_enabled = 2130837627;
    public static final int left_side_bar_top_bar_button_enabled_pressed = 2130837628;
    public static final int list_selector_background = 2130837629;
    public static final int list_separator = 2130837630;
    public static final int list_separator_myblog = 2130837631;
    public static final int loading_spinner = 2130837632;
    public static final int login_button_default = 2130837633;
    public static final int login_button_pressed = 2130837634;
    public static final int login_regist_bg = 2130837635;
    public static final int logo = 2130837636;
    public static final int media_bg = 2130837637;
    public static final int music_progress = 2130837638;
    public static final int navbar_item_press = 2130837639;
    public static final int navbar_item_press_bottom = 2130837640;
    public static final int navbar_item_press_top = 2130837641;
    public static final int navbar_table_seperator = 2130837642;
    public static final int new_num_bg = 2130837643;
    public static final int no = 2130837644;
    public static final int notes_bg_default = 2130837645;
    public static final int notifiction_bar_bg = 2130837646;
    public static final int official_blog = 2130837647;
    public static final int pause = 2130837648;
    public static final int photo_menu_bg = 2130837649;
    public static final int play = 2130837650;
    public static final int progress_small = 2130837651;
    public static final int publish_separator = 2130837652;
    public static final int pulltorefresh_down_arrow = 2130837653;
    public static final int qq_connect_login = 2130837654;
    public static final int quick_back = 2130837655;
    public static final int quick_back_down = 2130837656;
    public static final int refresh_spinner_dark = 2130837657;
    public static final int resend_botton_bg = 2130837658;
    public static final int row_feed_bg = 2130837659;
    public static final int row_feed_bg_normal = 2130837660;
    public static final int row_feed_bg_pressed = 2130837661;
    public static final int search = 2130837662;
    public static final int search_bg = 2130837663;
    public static final int search_gray = 2130837664;
    public static final int search_input_bg = 2130837665;
    public static final int search_title_bg = 2130837666;
    public static final int setting = 2130837667;
    public static final int setting_bg_default = 2130837668;
    public static final int setting_seperator = 2130837669;
    public static final int sina = 2130837670;
    public static final int sina_connect_login = 2130837671;
    public static final int spinner_black_16 = 2130837672;
    /**
     * splash_sloga (0x7F0200AA) and splash_slogan (0x7F0200AB) are two separate drawables; neither
     * is an alias of the other.
     */
    public static final int splash_logo = 2130837673;
    public static final int splash_sloga = 2130837674;
    public static final int splash_slogan = 2130837675;
    public static final int tag_bg_default = 2130837676;
    public static final int tag_bottom_default = 2130837677;
    public static final int tag_default = 2130837678;
    public static final int tag_new_bg = 2130837679;
    public static final int tag_search = 2130837680;
    public static final int title_logo = 2130837681;
    public static final int upload_image_cancel = 2130837682;
    public static final int upload_success = 2130837683;
    public static final int v_line = 2130837684;
    public static final int view_bg = 2130837685;
    /**
     * The xiami_* entries (0x7F0200B6 to 0x7F0200B8) and the xiaomi_* entries (0x7F0200B9 to
     * 0x7F0200BA) are distinct IDs. A name one letter off points at a different image.
     */
    public static final int xiami_music_back = 2130837686;
    public static final int xiami_music_pause = 2130837687;
    public static final int xiami_music_play = 2130837688;
    public static final int xiaomi_music_pause = 2130837689;
    public static final int xiaomi_music_player = 2130837690;
}
