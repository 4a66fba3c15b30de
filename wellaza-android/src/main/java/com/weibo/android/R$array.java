/*
 * Holds the ids of the app's array resources, type byte 0x0b, entries 0x0000 to 0x000a in list
 * order.
 */
package com.weibo.android;

public final class R$array {
    public static final int email = 0x7f0b0000;
    public static final int photo_post_choices = 0x7f0b0001;
    public static final int blog_image_upload = 0x7f0b0002;
    /**
     * From here on the names come in pairs one entry apart, for example notice_intervals_values at
     * 0x0003 and notice_intervals_entry at 0x0004.
     */
    public static final int notice_intervals_values = 0x7f0b0003;
    public static final int notice_intervals_entry = 0x7f0b0004;
    public static final int photo_size_upload_values = 0x7f0b0005;
    public static final int photo_size_upload_entry = 0x7f0b0006;
    public static final int pic_quality_load_values = 0x7f0b0007;
    public static final int pic_quality_load_entry = 0x7f0b0008;
    public static final int android_sdk_levels = 0x7f0b0009;
    public static final int android_sdk_names = 0x7f0b000a;
}
