package com.wellaza.android;

public final class R$id {
    public static final int about_me = 2131492951;
    public static final int account = 2131492972;
    public static final int action_bar = 2131492992;
    public static final int action_bar_button_back = 2131492995;
    public static final int action_bar_button_compose = 2131492996;
    public static final int action_bar_button_menu = 2131492994;
    public static final int action_bar_custom_title_container = 2131492998;
    public static final int action_bar_logo = 2131493001;
    public static final int action_bar_right_button = 2131493000;
    public static final int action_bar_right_container = 2131492999;
    public static final int action_bar_textview_title = 2131492997;
    public static final int action_bar_title = 2131492993;
    public static final int activate = 2131492899;
    /**
     * alertTitle is the app ID 0x7F0C005B, in package 0x7F. It differs from any android.R.id
     * constant of the same name, as do message, parentPanel and scrollView below.
     */
    public static final int alertTitle = 2131492955;
    public static final int arrow = 2131492953;
    public static final int artist_name = 2131493021;
    public static final int audio_play_progress = 2131493062;
    public static final int avatar_container = 2131493042;
    public static final int back = 2131493080;
    public static final int blog_avatar = 2131493013;
    public static final int blog_desc = 2131493014;
    public static final int blog_desc_container = 2131493044;
    public static final int blog_describe_setting_hint = 2131493071;
    public static final int blog_detail_header = 2131493045;
    public static final int blog_list = 2131493010;
    public static final int blog_name = 2131493012;
    public static final int blog_name_setting_hint = 2131493070;
    public static final int blog_pic = 2131493011;
    public static final int blog_post_list = 2131493046;
    public static final int blogname = 2131492974;
    public static final int bookWindow = 2131493067;
    public static final int both = 2131492866;
    public static final int btnClose = 2131493083;
    public static final int btnSend = 2131493084;
    /**
     * button1, button2 and button3 share names with android.R.id constants, but they are app IDs:
     * 0x7F0C005F, 0x7F0C0061 and 0x7F0C0060. Their numbers don't follow the digit in the name, so
     * never step from one to the next by adding 1.
     */
    public static final int button1 = 2131492959;
    public static final int button2 = 2131492961;
    public static final int button3 = 2131492960;
    public static final int button_back = 2131493004;
    public static final int cancel = 2131492903;
    public static final int chose = 2131492926;
    public static final int clear = 2131492973;
    public static final int client_setting = 2131492949;
    public static final int comment = 2131493019;
    public static final int compose_link = 2131492936;
    public static final int compose_link_container = 2131492933;
    public static final int compose_photo = 2131492935;
    public static final int compose_photo_container = 2131492932;
    public static final int compose_text = 2131492934;
    public static final int compose_text_container = 2131492931;
    public static final int content = 2131492944;
    public static final int copyAll = 2131493079;
    public static final int copySelect = 2131493078;
    public static final int cover = 2131493023;
    public static final int cover_foreground = 2131493033;
    public static final int customViewHolder = 2131492958;
    public static final int delete = 2131493017;
    public static final int desc = 2131493030;
    public static final int description = 2131493055;
    public static final int discard = 2131493060;
    public static final int email_register = 2131492978;
    public static final int etEdit = 2131493092;
    public static final int feed_content = 2131493027;
    public static final int feed_content_container = 2131493031;
    public static final int feed_content_image = 2131492895;
    public static final int feed_detail = 2131492881;
    public static final int feed_detail_bottom = 2131492910;
    public static final int feed_detail_bottom_container = 2131492882;
    public static final int feed_empty = 2131493063;
    public static final int feed_music_cover_container = 2131493024;
    public static final int feed_normal = 2131493072;
    public static final int feed_title = 2131492894;
    public static final int feed_type = 2131492893;
    public static final int feedback = 2131492950;
    public static final int flPic = 2131493089;
    public static final int flash_content = 2131493056;
    public static final int follow = 2131492947;
    public static final int follower = 2131493047;
    public static final int following = 2131492948;
    public static final int frame = 2131493003;
    public static final int frame_image_src = 2131493066;
    public static final int frame_layout = 2131492888;
    public static final int gif_view = 2131492886;
    public static final int icon = 2131492901;
    public static final int icon_share_to = 2131492912;
    public static final int image = 2131493059;
    public static final int image_container = 2131492884;
    public static final int image_view = 2131492887;
    public static final int inbox = 2131493048;
    public static final int input_group = 2131492938;
    public static final int is_private = 2131492925;
    public static final int is_public = 2131492924;
    public static final int itemImage = 2131493057;
    public static final int itemText = 2131493058;
    public static final int ivDelPic = 2131493091;
    public static final int ivImage = 2131493090;
    /**
     * The package byte is 0x7F (ID 0x7F0C0063). That meets the View.setTag(int, Object) rule that
     * keys be application resource IDs, if this is used as one.
     */
    public static final int key_list_position = 2131492963;
    public static final int layout_compose_main = 2131492930;
    public static final int layout_container_main = 2131492971;
    public static final int layout_register_container = 2131492976;
    public static final int left_side_bar = 2131493034;
    public static final int left_side_bar_blog_list_more = 2131493009;
    public static final int left_side_bar_menu_home = 2131493005;
    public static final int left_side_bar_menu_like = 2131493006;
    public static final int left_side_bar_menu_setting = 2131493008;
    public static final int left_side_bar_menu_tag = 2131493007;
    public static final int letter_input = 2131492942;
    public static final int like = 2131493018;
    public static final int link = 2131493026;
    public static final int list = 2131492940;
    public static final int list2 = 2131492941;
    public static final int listview_progressbar = 2131492962;
    public static final int llImage = 2131493085;
    public static final int ll_text_limit_unit = 2131493087;
    public static final int load_more = 2131493040;
    public static final int load_more_progress_bar = 2131493041;
    public static final int login = 2131492975;
    public static final int login_button = 2131492966;
    public static final int login_connect = 2131492937;
    public static final int logo = 2131493054;
    public static final int logout = 2131492902;
    public static final int mainFrame = 2131492874;
    public static final int mainFrameContent = 2131492875;
    public static final int mainPageView = 2131492876;
    public static final int member = 2131493049;
    /**
     * These three are item IDs of type 0x0C (0x7F0C0075 to 0x7F0C0077), not R$menu IDs (type
     * 0x0F). Passing one to a menu inflater finds no menu resource.
     */
    public static final int menu_next = 2131492983;
    public static final int menu_prev = 2131492982;
    public static final int menu_refresh = 2131492981;
    public static final int message = 2131492957;
    public static final int messages_content = 2131492872;
    public static final int messages_description = 2131492873;
    public static final int more = 2131493020;
    public static final int music_covor = 2131492891;
    public static final int music_play_progress = 2131492867;
    public static final int music_player = 2131492868;
    public static final int music_status_bar_image = 2131493073;
    public static final int music_status_bar_song_arist = 2131493075;
    public static final int music_status_bar_song_name = 2131493074;
    public static final int new_user_register_button = 2131492968;
    public static final int notes_count = 2131492909;
    public static final int notice_content = 2131492878;
    public static final int notifiction_bar = 2131492877;
    public static final int offical_blog = 2131492945;
    public static final int page_container = 2131493035;
    public static final int pager = 2131492889;
    public static final int parentPanel = 2131492954;
    public static final int password = 2131492970;
    public static final int phone = 2131492980;
    public static final int phone_register = 2131492979;
    public static final int photo_list = 2131492939;
    public static final int photo_num = 2131492896;
    public static final int play = 2131493032;
    public static final int post_time = 2131492892;
    public static final int post_to = 2131492929;
    public static final int privacy = 2131492921;
    public static final int privacy_setting = 2131492928;
    public static final int progress = 2131492985;
    public static final int progress_bar = 2131492885;
    public static final int prompt_input_field = 2131493069;
    public static final int prompt_message_text = 2131493068;
    public static final int prop_name = 2131493043;
    /**
     * pullDownFromTop, pullUpFromBottom and both hold entries 0, 1 and 2 of this type. They are
     * still full IDs (0x7F0C0000 to 0x7F0C0002), not the small integers 0 to 2, and must not be
     * compared with such values.
     */
    public static final int pullDownFromTop = 2131492864;
    public static final int pullUpFromBottom = 2131492865;
    public static final int pull_to_refresh_image = 2131493037;
    public static final int pull_to_refresh_progress = 2131493036;
    public static final int pull_to_refresh_text = 2131493038;
    public static final int pull_to_refresh_updated_at = 2131493039;
    public static final int re_send = 2131492898;
    public static final int reblog = 2131493016;
    public static final int reblog_btn = 2131493015;
    public static final int refresh_null_image = 2131493076;
    public static final int refresh_null_text = 2131493077;
    public static final int refresh_progress = 2131492905;
    public static final int register = 2131492977;
    public static final int register_activate_title = 2131492897;
    public static final int register_button = 2131492967;
    /**
     * The request_id_* entries are ordinary ID resources (0x7F0C007A to 0x7F0C007F), so each one
     * differs from every other ID in this class.
     */
    public static final int request_id_api_constants = 2131492988;
    public static final int request_id_blogs = 2131492989;
    public static final int request_id_compose = 2131492986;
    public static final int request_id_followers = 2131492991;
    public static final int request_id_followings = 2131492990;
    public static final int request_id_login = 2131492987;
    public static final int rlTitle = 2131493082;
    public static final int rlTotal = 2131493086;
    public static final int row_container = 2131493052;
    public static final int row_feed_doubletap_heart = 2131492964;
    public static final int row_feed_photo_imageview = 2131492965;
    public static final int save = 2131492883;
    public static final int scrollView = 2131492956;
    public static final int search = 2131492906;
    public static final int search_edit_text = 2131492907;
    public static final int selectText = 2131493081;
    public static final int selected = 2131492923;
    public static final int seperator = 2131493053;
    public static final int setting = 2131492952;
    public static final int share = 2131492904;
    public static final int share_to = 2131492922;
    /**
     * The share_to_* IDs here (0x7F0C0031 to 0x7F0C0038) and the share_to_* strings (0x7F09003E to
     * 0x7F090045) happen to run in the same order, 13 entries apart. Map one to the other through
     * the names, not by arithmetic on the numbers.
     */
    public static final int share_to_douban = 2131492916;
    public static final int share_to_facebook = 2131492918;
    public static final int share_to_flickr = 2131492920;
    public static final int share_to_qqweibo = 2131492914;
    public static final int share_to_qzone = 2131492915;
    public static final int share_to_renren = 2131492917;
    public static final int share_to_sinaweibo = 2131492913;
    public static final int share_to_twitter = 2131492919;
    public static final int sliding_bar = 2131492890;
    public static final int song_name = 2131493022;
    public static final int tag = 2131492927;
    public static final int tag_container = 2131492908;
    public static final int tag_name = 2131493051;
    public static final int take_photo = 2131492911;
    public static final int title = 2131493025;
    public static final int tracks = 2131493061;
    public static final int tv_text_limit = 2131493088;
    public static final int unread = 2131492943;
    public static final int update_time = 2131493050;
    public static final int username = 2131492969;
    public static final int verify_code = 2131492900;
    public static final int version = 2131492946;
    public static final int videoImage = 2131493093;
    public static final int videoPlayText = 2131493095;
    public static final int videoPlayTextBg = 2131493094;
    public static final int video_cover = 2131492880;
    public static final int video_cover_container = 2131492879;
    public static final int video_cover_play = 2131493065;
    public static final int video_desc = 2131493029;
    public static final int video_title = 2131493028;
    public static final int video_web_view = 2131493064;
    /**
     * webView (0x7F0C008A) and webview (0x7F0C0078) differ only by case and are two IDs. A lookup
     * with one never returns the view tagged with the other.
     */
    public static final int webView = 2131493002;
    public static final int webview = 2131492984;
    public static final int xiami_music_player = 2131492869;
    public static final int xiami_playe = 2131492871;
    public static final int xiami_song_name = 2131492870;
}
