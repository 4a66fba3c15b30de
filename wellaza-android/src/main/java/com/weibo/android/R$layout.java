/*
 * Assigns ids to the app's layout resources, type byte 0x03: 105 fields rising without a gap from
 * 0x0000 (action_bar) to 0x0068 (video_web_view). The fields are in name order, so a layout's
 * position in the list matches its entry number. Families such as fragment_, layout_, row_ and
 * left_side_bar_ therefore occupy contiguous ranges.
 */
package com.weibo.android;

public final class R$layout {
    /**
     * This action_bar is 0x7f030000, while R$id.action_bar is 0x7f0c0080. The layout and the id
     * share a name but not a value.
     */
    public static final int action_bar = 0x7f030000;
    public static final int action_bar_message_send = 0x7f030001;
    public static final int action_item = 0x7f030002;
    public static final int activity_image_detail = 0x7f030003;
    public static final int activity_main = 0x7f030004;
    public static final int alert_dialog = 0x7f030005;
    public static final int audio_web_view = 0x7f030006;
    public static final int blog_header = 0x7f030007;
    public static final int blog_list_header = 0x7f030008;
    public static final int blog_pic = 0x7f030009;
    public static final int bottom_btn_item = 0x7f03000a;
    public static final int cropimage = 0x7f03000b;
    public static final int dms_action_layout = 0x7f03000c;
    public static final int feed_audio = 0x7f03000d;
    public static final int feed_detail_header = 0x7f03000e;
    public static final int feed_detail_media_bottom = 0x7f03000f;
    public static final int feed_empty_layout = 0x7f030010;
    public static final int feed_link = 0x7f030011;
    public static final int feed_photo = 0x7f030012;
    public static final int feed_text = 0x7f030013;
    public static final int feed_video = 0x7f030014;
    /**
     * The six fragment_ layouts take 0x0015 to 0x001a.
     */
    public static final int fragment_email_register = 0x7f030015;
    public static final int fragment_image_detail = 0x7f030016;
    public static final int fragment_login = 0x7f030017;
    public static final int fragment_phone_register = 0x7f030018;
    public static final int fragment_register = 0x7f030019;
    public static final int fragment_register_phone_validate = 0x7f03001a;
    public static final int frame_image_view = 0x7f03001b;
    public static final int gallery_item_post_photo_list = 0x7f03001c;

    /**
     * image_browser (0x001d) and inbox_send (0x001e) follow gallery_item_post_photo_list (0x001c)
     * directly. The blank lines around them mark no gap in numbering.
     */
    public static final int image_browser = 0x7f03001d;

    public static final int inbox_send = 0x7f03001e;
    public static final int input_separator = 0x7f03001f;
    public static final int javascript_prompt_dialog = 0x7f030020;
    /**
     * The layout_ fields run from 0x0021 (layout_aboutme) to 0x0040 (layout_webview). The ten
     * layout_compose_ entries among them are 0x0026 to 0x002f.
     */
    public static final int layout_aboutme = 0x7f030021;
    public static final int layout_blog_detail = 0x7f030022;
    public static final int layout_blog_recommend = 0x7f030023;
    public static final int layout_blog_setting = 0x7f030024;
    public static final int layout_comment_post = 0x7f030025;
    public static final int layout_compose = 0x7f030026;
    public static final int layout_compose_link = 0x7f030027;
    public static final int layout_compose_main = 0x7f030028;
    public static final int layout_compose_photo = 0x7f030029;
    public static final int layout_compose_post_to = 0x7f03002a;
    public static final int layout_compose_privacy_setting = 0x7f03002b;
    public static final int layout_compose_setting = 0x7f03002c;
    public static final int layout_compose_share_to = 0x7f03002d;
    public static final int layout_compose_tag = 0x7f03002e;
    public static final int layout_compose_text = 0x7f03002f;
    public static final int layout_feed_detail = 0x7f030030;
    public static final int layout_feed_detail_bottom = 0x7f030031;
    public static final int layout_feed_list = 0x7f030032;
    public static final int layout_follow_list = 0x7f030033;
    public static final int layout_fragment_connect_register = 0x7f030034;
    public static final int layout_inbox = 0x7f030035;
    public static final int layout_inbox_thread = 0x7f030036;
    public static final int layout_listview_progressbar = 0x7f030037;
    public static final int layout_login_connect = 0x7f030038;
    public static final int layout_message_post = 0x7f030039;
    public static final int layout_notification_bar = 0x7f03003a;
    public static final int layout_pulltorefresh_listview = 0x7f03003b;
    public static final int layout_reblog = 0x7f03003c;
    public static final int layout_setting = 0x7f03003d;
    public static final int layout_splash = 0x7f03003e;
    public static final int layout_tag = 0x7f03003f;
    public static final int layout_webview = 0x7f030040;
    /**
     * The four left_side_bar layouts are 0x0041 to 0x0044. The id named left_side_bar is a
     * different number, 0x7f0c00aa.
     */
    public static final int left_side_bar = 0x7f030041;
    public static final int left_side_bar_bloglist = 0x7f030042;
    public static final int left_side_bar_table_row_seperator = 0x7f030043;
    public static final int left_side_bar_table_seperator = 0x7f030044;
    public static final int main_frame = 0x7f030045;
    public static final int music_play_status_bar = 0x7f030046;
    public static final int progress_dialog = 0x7f030047;
    /**
     * pull_to_refresh_footer (0x0048) comes before pull_to_refresh_header (0x0049) by name order.
     * pullrefresh_null_footer follows at 0x004a.
     */
    public static final int pull_to_refresh_footer = 0x7f030048;
    public static final int pull_to_refresh_header = 0x7f030049;
    public static final int pullrefresh_null_footer = 0x7f03004a;
    /**
     * The 21 row_ layouts span 0x004b to 0x005f.
     */
    public static final int row_blog_recommend = 0x7f03004b;
    public static final int row_compose_blog = 0x7f03004c;
    public static final int row_compose_post_to = 0x7f03004d;
    public static final int row_compose_privacy = 0x7f03004e;
    public static final int row_compose_setting = 0x7f03004f;
    public static final int row_compose_share_to = 0x7f030050;
    public static final int row_feed_footer = 0x7f030051;
    public static final int row_feed_item = 0x7f030052;
    public static final int row_feed_music = 0x7f030053;
    public static final int row_feed_text = 0x7f030054;
    public static final int row_feed_video = 0x7f030055;
    public static final int row_follow = 0x7f030056;
    public static final int row_hot_tag = 0x7f030057;
    public static final int row_inbox_session = 0x7f030058;
    public static final int row_letter = 0x7f030059;
    public static final int row_menu_blog = 0x7f03005a;
    public static final int row_message = 0x7f03005b;
    public static final int row_notes = 0x7f03005c;
    public static final int row_photo_detail = 0x7f03005d;
    public static final int row_props_item = 0x7f03005e;
    public static final int row_tag = 0x7f03005f;
    public static final int scroll_page_view = 0x7f030060;
    public static final int section_seperator = 0x7f030061;
    public static final int select_text_layout = 0x7f030062;
    public static final int share_mblog_view = 0x7f030063;
    public static final int simple_dropdown_item_1line = 0x7f030064;
    public static final int tag_list_search = 0x7f030065;
    public static final int upload_notification_layout = 0x7f030066;
    public static final int video_cover_play = 0x7f030067;

    /**
     * video_web_view holds the highest layout entry, 0x0068, and shares its name with
     * R$id.video_web_view (0x7f0c00c8).
     */
    public static final int video_web_view = 0x7f030068;
}
