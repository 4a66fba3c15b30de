package com.weibo.android;

/**
 * Ids for plural string resources, type byte 0x0e, where Android picks the wording by a count;
 * five "ago" phrases come first, then one header.
 */
public final class R$plurals {
    public static final int x_seconds_ago = 0x7f0e0000;
    public static final int x_minutes_ago = 0x7f0e0001;
    public static final int x_hours_ago = 0x7f0e0002;
    public static final int x_days_ago = 0x7f0e0003;
    public static final int x_weeks_ago = 0x7f0e0004;
    public static final int number_of_photos_hashtag_header = 0x7f0e0005;
}
