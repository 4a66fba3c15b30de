package com.wellaza.android;

/**
 * Layout IDs use type byte 0x03: action_bar is 2130903040 = 0x7F030000, and video_web_view is
 * 0x7F030068, entry 104. Inflation needs an ID of this type; R$id.action_bar (0x7F0C0080) has the
 * same name but names a view, not a layout.
 */
public final class R$layout {
    public static final int action_bar = 2130903040;
    public static final int action_bar_message_send = 2130903041;
    public static final int action_item = 2130903042;
    public static final int activity_image_detail = 2130903043;
    public static final int activity_main = 2130903044;
    public static final int alert_dialog = 2130903045;
    public static final int audio_web_view = 2130903046;
    public static final int blog_header = 2130903047;
    public static final int blog_list_header = 2130903048;
    public static final int blog_pic = 2130903049;
    public static final int bottom_btn_item = 2130903050;
    public static final int cropimage = 2130903051;
    public static final int dms_action_layout = 2130903052;
    public static final int feed_audio = 2130903053;
    public static final int feed_detail_header = 2130903054;
    public static final int feed_detail_media_bottom = 2130903055;
    public static final int feed_empty_layout = 2130903056;
    public static final int feed_link = 2130903057;
    public static final int feed_photo = 2130903058;
    public static final int feed_text = 2130903059;
    public static final int feed_video = 2130903060;
    public static final int fragment_email_register = 2130903061;
    public static final int fragment_image_detail = 2130903062;
    public static final int fragment_login = 2130903063;
    public static final int fragment_phone_register = 2130903064;
    public static final int fragment_register = 2130903065;
    public static final int fragment_register_phone_validate = 2130903066;
    public static final int frame_image_view = 2130903067;
    public static final int gallery_item_post_photo_list = 2130903068;
    public static final int image_browser = 2130903069;
    public static final int inbox_send = 2130903070;
    public static final int input_separator = 2130903071;
    public static final int javascript_prompt_dialog = 2130903072;
    public static final int layout_aboutme = 2130903073;
    public static final int layout_blog_detail = 2130903074;
    public static final int layout_blog_recommend = 2130903075;
    public static final int layout_blog_setting = 2130903076;
    public static final int layout_comment_post = 2130903077;
    public static final int layout_compose = 2130903078;
    public static final int layout_compose_link = 2130903079;
    public static final int layout_compose_main = 2130903080;
    public static final int layout_compose_photo = 2130903081;
    public static final int layout_compose_post_to = 2130903082;
    public static final int layout_compose_privacy_setting = 2130903083;
    public static final int layout_compose_setting = 2130903084;
    public static final int layout_compose_share_to = 2130903085;
    public static final int layout_compose_tag = 2130903086;
    public static final int layout_compose_text = 2130903087;
    public static final int layout_feed_detail = 2130903088;
    public static final int layout_feed_detail_bottom = 2130903089;
    public static final int layout_feed_list = 2130903090;
    public static final int layout_follow_list = 2130903091;
    public static final int layout_fragment_connect_register = 2130903092;
    public static final int layout_inbox = 2130903093;
    public static final int layout_inbox_thread = 2130903094;
    public static final int layout_listview_progressbar = 2130903095;
    public static final int layout_login_connect = 2130903096;
    public static final int layout_message_post = 2130903097;
    public static final int layout_notification_bar = 2130903098;
    public static final int layout_pulltorefresh_listview = 2130903099;
    public static final int layout_reblog = 2130903100;
    public static final int layout_setting = 2130903101;
    public static final int layout_splash = 2130903102;
    public static final int layout_tag = 2130903103;
    public static final int layout_webview = 2130903104;
    public static final int left_side_bar = 2130903105;
    public static final int left_side_bar_bloglist = 2130903106;
    public static final int left_side_bar_table_row_seperator = 2130903107;
    public static final int left_side_bar_table_seperator = 2130903108;
    public static final int main_frame = 2130903109;
    public static final int music_play_status_bar = 2130903110;
    public static final int progress_dialog = 2130903111;
    public static final int pull_to_refresh_footer = 2130903112;
    public static final int pull_to_refresh_header = 2130903113;
    public static final int pullrefresh_null_footer = 2130903114;
    public static final int row_blog_recommend = 2130903115;
    public static final int row_compose_blog = 2130903116;
    public static final int row_compose_post_to = 2130903117;
    public static final int row_compose_privacy = 2130903118;
    public static final int row_compose_setting = 2130903119;
    public static final int row_compose_share_to = 2130903120;
    public static final int row_feed_footer = 2130903121;
    public static final int row_feed_item = 2130903122;
    public static final int row_feed_music = 2130903123;
    public static final int row_feed_text = 2130903124;
    public static final int row_feed_video = 2130903125;
    public static final int row_follow = 2130903126;
    public static final int row_hot_tag = 2130903127;
    public static final int row_inbox_session = 2130903128;
    public static final int row_letter = 2130903129;
    public static final int row_menu_blog = 2130903130;
    public static final int row_message = 2130903131;
    public static final int row_notes = 2130903132;
    public static final int row_photo_detail = 2130903133;
    public static final int row_props_item = 2130903134;
    public static final int row_tag = 2130903135;
    public static final int scroll_page_view = 2130903136;
    public static final int section_seperator = 2130903137;
    public static final int select_text_layout = 2130903138;
    public static final int share_mblog_view = 2130903139;
    /**
     * This is the app's own layout (0x7F030064), separate from
     * android.R.layout.simple_dropdown_item_1line. Editing one has no effect on the other.
     */
    public static final int simple_dropdown_item_1line = 2130903140;
    public static final int tag_list_search = 2130903141;
    public static final int upload_notification_layout = 2130903142;
    public static final int video_cover_play = 2130903143;
    public static final int video_web_view = 2130903144;
}
