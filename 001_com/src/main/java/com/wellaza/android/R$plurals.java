package com.wellaza.android;

/**
 * Plural IDs use type byte 0x0E, for example x_seconds_ago 0x7F0E0000. Resolve them with
 * getQuantityString; getString on a plural ID fails.
 */
public final class R$plurals {
    public static final int number_of_photos_hashtag_header = 2131623941;
    public static final int x_days_ago = 2131623939;
    public static final int x_hours_ago = 2131623938;
    public static final int x_minutes_ago = 2131623937;
    public static final int x_seconds_ago = 2131623936;
    public static final int x_weeks_ago = 2131623940;
}
