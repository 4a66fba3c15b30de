package com.wellaza.android;

/**
 * Array IDs use type byte 0x0B; email is 2131427328 = 0x7F0B0000. Fields are listed by name, not
 * by ID, so notice_intervals_values (0x7F0B0003) appears before its entry list (0x7F0B0004).
 */
public final class R$array {
    public static final int android_sdk_levels = 2131427337;
    public static final int android_sdk_names = 2131427338;
    public static final int blog_image_upload = 2131427330;
    public static final int email = 2131427328;
    /**
     * The *_entry and *_values arrays are separate resources with separate IDs, and nothing here
     * links them. If they are read index by index, their lengths must be kept equal in the
     * resource files.
     */
    public static final int notice_intervals_entry = 2131427332;
    public static final int notice_intervals_values = 2131427331;
    public static final int photo_post_choices = 2131427329;
    public static final int photo_size_upload_entry = 2131427334;
    public static final int photo_size_upload_values = 2131427333;
    public static final int pic_quality_load_entry = 2131427336;
    public static final int pic_quality_load_values = 2131427335;
}
