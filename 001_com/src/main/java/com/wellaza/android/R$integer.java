package com.wellaza.android;

/**
 * Integer IDs use type byte 0x0D: config_activityShortDur is 0x7F0D0000, and
 * config_activityDefaultDur is 0x7F0D0001. Read them with getInteger, not as the durations
 * themselves.
 */
public final class R$integer {
    public static final int config_activityDefaultDur = 2131558401;
    public static final int config_activityShortDur = 2131558400;
}
