/*
 * Assigns ids of the id resource type, type byte 0x0c. Unlike R$drawable or R$layout, the fields
 * are not in numeric order, so an id's value cannot be worked out from its neighbours. Values
 * range from 0x0000 (pullDownFromTop) up to 0x00e7 (videoPlayText). Several names repeat names
 * used in other classes here, such as action_bar, left_side_bar and layout_compose_main, but each
 * of those carries a different type byte and so a different number.
 */
package com.weibo.android;

public final class R$id {
    /**
     * The action bar ids run without a gap from 0x0080 (action_bar) to 0x0089 (action_bar_logo).
     * frame_layout, the next field, drops to 0x0018.
     */
    public static final int action_bar = 0x7f0c0080;
    public static final int action_bar_title = 0x7f0c0081;
    public static final int action_bar_button_menu = 0x7f0c0082;
    public static final int action_bar_button_back = 0x7f0c0083;
    public static final int action_bar_button_compose = 0x7f0c0084;
    public static final int action_bar_textview_title = 0x7f0c0085;
    public static final int action_bar_custom_title_container = 0x7f0c0086;
    public static final int action_bar_right_container = 0x7f0c0087;
    public static final int action_bar_right_button = 0x7f0c0088;
    public static final int action_bar_logo = 0x7f0c0089;
    public static final int frame_layout = 0x7f0c0018;
    public static final int button_back = 0x7f0c008c;
    /**
     * webView (0x008a) and webview (0x0078, listed much later) differ only in letter case and are
     * two different ids. Code must use the exact field.
     */
    public static final int webView = 0x7f0c008a;
    /**
     * The blog and feed row ids climb from 0x0092 to 0x00a9, with some neighbours swapped. For
     * example, blog_avatar (0x0095) is listed before blog_name (0x0094), and play (0x00a8) after
     * cover_foreground (0x00a9). Entry 0x00a0 belongs to feed_music_cover_container, listed near
     * the end.
     */
    public static final int blog_list = 0x7f0c0092;
    public static final int blog_pic = 0x7f0c0093;
    public static final int blog_avatar = 0x7f0c0095;
    public static final int blog_name = 0x7f0c0094;
    public static final int blog_desc = 0x7f0c0096;
    public static final int reblog_btn = 0x7f0c0097;
    public static final int reblog = 0x7f0c0098;
    public static final int delete = 0x7f0c0099;
    public static final int like = 0x7f0c009a;
    public static final int comment = 0x7f0c009b;
    public static final int more = 0x7f0c009c;
    public static final int artist_name = 0x7f0c009d;
    public static final int song_name = 0x7f0c009e;
    public static final int cover = 0x7f0c009f;
    public static final int title = 0x7f0c00a1;
    public static final int link = 0x7f0c00a2;
    public static final int feed_content = 0x7f0c00a3;
    public static final int video_desc = 0x7f0c00a5;
    public static final int video_title = 0x7f0c00a4;
    public static final int feed_content_container = 0x7f0c00a7;
    public static final int desc = 0x7f0c00a6;
    public static final int cover_foreground = 0x7f0c00a9;
    public static final int play = 0x7f0c00a8;
    public static final int left_side_bar = 0x7f0c00aa;
    /**
     * The five left side bar menu items take 0x008d to 0x0091, between button_back (0x008c) and
     * blog_list (0x0092). left_side_bar itself is 0x00aa.
     */
    public static final int left_side_bar_menu_home = 0x7f0c008d;
    public static final int left_side_bar_menu_like = 0x7f0c008e;
    public static final int left_side_bar_menu_tag = 0x7f0c008f;
    public static final int left_side_bar_menu_setting = 0x7f0c0090;
    public static final int left_side_bar_blog_list_more = 0x7f0c0091;
    /**
     * From here the values fall back into the low range 0x000d to 0x002e in no fixed order; for
     * example, pager (0x0019) is listed after sliding_bar (0x001a).
     */
    public static final int notifiction_bar = 0x7f0c000d;
    public static final int notice_content = 0x7f0c000e;
    public static final int video_cover_container = 0x7f0c000f;
    public static final int video_cover = 0x7f0c0010;
    public static final int save = 0x7f0c0013;
    public static final int feed_detail_bottom_container = 0x7f0c0012;
    public static final int image_container = 0x7f0c0014;
    public static final int progress_bar = 0x7f0c0015;
    public static final int image_view = 0x7f0c0017;
    public static final int gif_view = 0x7f0c0016;
    public static final int photo_num = 0x7f0c0020;
    public static final int feed_title = 0x7f0c001e;
    public static final int feed_type = 0x7f0c001d;
    public static final int post_time = 0x7f0c001c;
    public static final int music_covor = 0x7f0c001b;
    public static final int sliding_bar = 0x7f0c001a;
    public static final int pager = 0x7f0c0019;
    public static final int frame = 0x7f0c008b;
    public static final int messages_content = 0x7f0c0008;
    public static final int messages_description = 0x7f0c0009;
    public static final int xiami_music_player = 0x7f0c0005;
    public static final int xiami_song_name = 0x7f0c0006;
    public static final int xiami_playe = 0x7f0c0007;
    public static final int feed_detail_bottom = 0x7f0c002e;
    public static final int mainFrame = 0x7f0c000a;
    public static final int mainFrameContent = 0x7f0c000b;
    public static final int mainPageView = 0x7f0c000c;
    public static final int video_web_view = 0x7f0c00c8;
    public static final int notes_count = 0x7f0c002d;
    public static final int tag_container = 0x7f0c002c;
    public static final int search_edit_text = 0x7f0c002b;
    public static final int refresh_progress = 0x7f0c0029;
    public static final int search = 0x7f0c002a;
    public static final int share = 0x7f0c0028;
    public static final int cancel = 0x7f0c0027;
    public static final int verify_code = 0x7f0c0024;
    public static final int icon = 0x7f0c0025;
    public static final int logout = 0x7f0c0026;
    public static final int activate = 0x7f0c0023;
    public static final int re_send = 0x7f0c0022;
    public static final int register_activate_title = 0x7f0c0021;
    public static final int feed_content_image = 0x7f0c001f;
    public static final int feed_detail = 0x7f0c0011;
    /**
     * take_photo (0x002f) is followed by icon_share_to (0x0030) and eight share_to_ fields at
     * 0x0031 to 0x0038. share_to itself is 0x003a, and privacy, listed near the end, fills 0x0039.
     */
    public static final int take_photo = 0x7f0c002f;
    public static final int icon_share_to = 0x7f0c0030;
    public static final int share_to_sinaweibo = 0x7f0c0031;
    public static final int share_to_qqweibo = 0x7f0c0032;
    public static final int share_to_qzone = 0x7f0c0033;
    public static final int share_to_douban = 0x7f0c0034;
    public static final int share_to_renren = 0x7f0c0035;
    public static final int share_to_facebook = 0x7f0c0036;
    public static final int share_to_twitter = 0x7f0c0037;
    public static final int share_to_flickr = 0x7f0c0038;
    public static final int share_to = 0x7f0c003a;
    public static final int selected = 0x7f0c003b;
    public static final int privacy_setting = 0x7f0c0040;
    public static final int layout_compose_main = 0x7f0c0042;
    public static final int post_to = 0x7f0c0041;
    public static final int compose_text_container = 0x7f0c0043;
    public static final int compose_photo_container = 0x7f0c0044;
    public static final int compose_link_container = 0x7f0c0045;
    public static final int compose_text = 0x7f0c0046;
    public static final int compose_photo = 0x7f0c0047;
    public static final int compose_link = 0x7f0c0048;
    public static final int input_group = 0x7f0c004a;
    public static final int login_connect = 0x7f0c0049;
    public static final int is_public = 0x7f0c003c;
    public static final int is_private = 0x7f0c003d;
    public static final int tag = 0x7f0c003f;
    public static final int chose = 0x7f0c003e;
    public static final int letter_input = 0x7f0c004e;
    public static final int unread = 0x7f0c004f;
    public static final int photo_list = 0x7f0c004b;
    public static final int password = 0x7f0c006a;
    public static final int list = 0x7f0c004c;
    public static final int register_button = 0x7f0c0067;
    public static final int offical_blog = 0x7f0c0051;
    public static final int list2 = 0x7f0c004d;
    public static final int follow = 0x7f0c0053;
    public static final int client_setting = 0x7f0c0055;
    public static final int feedback = 0x7f0c0056;
    public static final int setting = 0x7f0c0058;
    public static final int arrow = 0x7f0c0059;
    /**
     * The dialog parts run parentPanel 0x005a, alertTitle 0x005b, scrollView 0x005c, message
     * 0x005d and customViewHolder 0x005e, then button1 0x005f, button3 0x0060 and button2 0x0061.
     * Because button3 sits between the other two, a button's id cannot be computed by adding its
     * number to button1.
     */
    public static final int scrollView = 0x7f0c005c;
    public static final int alertTitle = 0x7f0c005b;
    public static final int parentPanel = 0x7f0c005a;
    public static final int content = 0x7f0c0050;
    public static final int customViewHolder = 0x7f0c005e;
    public static final int button1 = 0x7f0c005f;
    public static final int button3 = 0x7f0c0060;
    public static final int button2 = 0x7f0c0061;
    public static final int message = 0x7f0c005d;
    /**
     * listview_progressbar, key_list_position and the two row_feed_ ids take 0x0062 to 0x0065 in
     * list order.
     */
    public static final int listview_progressbar = 0x7f0c0062;
    public static final int key_list_position = 0x7f0c0063;
    public static final int row_feed_doubletap_heart = 0x7f0c0064;
    public static final int row_feed_photo_imageview = 0x7f0c0065;
    public static final int login_button = 0x7f0c0066;
    public static final int clear = 0x7f0c006d;
    public static final int login = 0x7f0c006f;
    public static final int register = 0x7f0c0071;
    public static final int blogname = 0x7f0c006e;
    public static final int following = 0x7f0c0054;
    public static final int webview = 0x7f0c0078;
    public static final int menu_next = 0x7f0c0077;
    public static final int menu_prev = 0x7f0c0076;
    public static final int menu_refresh = 0x7f0c0075;
    public static final int progress = 0x7f0c0079;
    /**
     * The six request_id_ fields are consecutive, 0x007a to 0x007f, just below the action bar run
     * that starts at 0x0080.
     */
    public static final int request_id_compose = 0x7f0c007a;
    public static final int request_id_login = 0x7f0c007b;
    public static final int request_id_api_constants = 0x7f0c007c;
    public static final int request_id_blogs = 0x7f0c007d;
    public static final int request_id_followings = 0x7f0c007e;
    public static final int request_id_followers = 0x7f0c007f;
    /**
     * audio_play_progress is 0x00c6 and sits between tracks (0x00c5) and feed_empty (0x00c7), both
     * listed in the final group.
     */
    public static final int audio_play_progress = 0x7f0c00c6;

    /**
     * This group jumps to 0x00b2 through 0x00bf, again out of order; inbox (0x00b8), for instance,
     * is listed before avatar_container (0x00b2).
     */
    public static final int description = 0x7f0c00bf;
    public static final int inbox = 0x7f0c00b8;
    public static final int tag_name = 0x7f0c00bb;
    public static final int seperator = 0x7f0c00bd;
    public static final int row_container = 0x7f0c00bc;
    public static final int prop_name = 0x7f0c00b3;

    public static final int avatar_container = 0x7f0c00b2;
    public static final int blog_desc_container = 0x7f0c00b4;
    public static final int blog_post_list = 0x7f0c00b6;
    public static final int follower = 0x7f0c00b7;
    public static final int update_time = 0x7f0c00ba;
    /**
     * bookWindow, prompt_message_text and prompt_input_field run from 0x00cb to 0x00cd in list
     * order.
     */
    public static final int bookWindow = 0x7f0c00cb;
    public static final int prompt_message_text = 0x7f0c00cc;
    public static final int prompt_input_field = 0x7f0c00cd;

    /**
     * blog_describe_setting_hint (0x00cf) is listed before blog_name_setting_hint (0x00ce).
     */
    public static final int blog_describe_setting_hint = 0x7f0c00cf;
    public static final int blog_name_setting_hint = 0x7f0c00ce;
    public static final int feed_normal = 0x7f0c00d0;
    public static final int music_status_bar_image = 0x7f0c00d1;
    public static final int music_status_bar_song_name = 0x7f0c00d2;
    public static final int music_status_bar_song_arist = 0x7f0c00d3;
    public static final int refresh_null_image = 0x7f0c00d4;
    public static final int refresh_null_text = 0x7f0c00d5;
    /**
     * copySelect and copyAll (0x00d6, 0x00d7) open a run that climbs, with reordering, to
     * videoPlayText at 0x00e7, the highest id in this class.
     */
    public static final int copySelect = 0x7f0c00d6;
    public static final int copyAll = 0x7f0c00d7;
    public static final int btnClose = 0x7f0c00db;
    public static final int selectText = 0x7f0c00d9;
    public static final int rlTitle = 0x7f0c00da;
    public static final int btnSend = 0x7f0c00dc;
    public static final int etEdit = 0x7f0c00e4;
    public static final int ivDelPic = 0x7f0c00e3;
    public static final int ivImage = 0x7f0c00e2;
    public static final int ll_text_limit_unit = 0x7f0c00df;
    public static final int tv_text_limit = 0x7f0c00e0;
    public static final int flPic = 0x7f0c00e1;
    public static final int llImage = 0x7f0c00dd;
    public static final int rlTotal = 0x7f0c00de;
    public static final int videoImage = 0x7f0c00e5;
    public static final int videoPlayTextBg = 0x7f0c00e6;
    public static final int videoPlayText = 0x7f0c00e7;
    /**
     * The remaining fields are sorted by name rather than by value. Their values are scattered
     * from 0x0000 (pullDownFromTop) to 0x00d8 (back).
     */
    public static final int about_me = 0x7f0c0057;
    public static final int account = 0x7f0c006c;
    public static final int back = 0x7f0c00d8;
    public static final int blog_detail_header = 0x7f0c00b5;
    public static final int both = 0x7f0c0002;
    public static final int discard = 0x7f0c00c4;
    public static final int email_register = 0x7f0c0072;
    public static final int feed_empty = 0x7f0c00c7;
    public static final int feed_music_cover_container = 0x7f0c00a0;
    public static final int flash_content = 0x7f0c00c0;
    public static final int frame_image_src = 0x7f0c00ca;
    public static final int image = 0x7f0c00c3;
    public static final int itemImage = 0x7f0c00c1;
    public static final int itemText = 0x7f0c00c2;
    public static final int layout_container_main = 0x7f0c006b;
    public static final int layout_register_container = 0x7f0c0070;
    public static final int load_more = 0x7f0c00b0;
    public static final int load_more_progress_bar = 0x7f0c00b1;
    public static final int logo = 0x7f0c00be;
    public static final int member = 0x7f0c00b9;
    public static final int music_play_progress = 0x7f0c0003;
    public static final int music_player = 0x7f0c0004;
    public static final int new_user_register_button = 0x7f0c0068;
    public static final int page_container = 0x7f0c00ab;
    public static final int phone = 0x7f0c0074;
    public static final int phone_register = 0x7f0c0073;
    public static final int privacy = 0x7f0c0039;
    /**
     * pullDownFromTop, pullUpFromBottom and both hold the three lowest ids, 0x0000 to 0x0002.
     */
    public static final int pullDownFromTop = 0x7f0c0000;
    public static final int pullUpFromBottom = 0x7f0c0001;
    /**
     * pull_to_refresh_progress is 0x00ac, one below pull_to_refresh_image at 0x00ad, though it is
     * listed second. The run continues through load_more (0x00b0) and load_more_progress_bar
     * (0x00b1).
     */
    public static final int pull_to_refresh_image = 0x7f0c00ad;
    public static final int pull_to_refresh_progress = 0x7f0c00ac;
    public static final int pull_to_refresh_text = 0x7f0c00ae;
    public static final int pull_to_refresh_updated_at = 0x7f0c00af;
    public static final int tracks = 0x7f0c00c5;
    public static final int username = 0x7f0c0069;
    public static final int version = 0x7f0c0052;
    public static final int video_cover_play = 0x7f0c00c9;
}
