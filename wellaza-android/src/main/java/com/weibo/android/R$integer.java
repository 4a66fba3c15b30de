/*
 * Ids for two integer resources, type byte 0x0d, entries 0x0000 and 0x0001.
 */
package com.weibo.android;

public final class R$integer {
    public static final int config_activityShortDur = 0x7f0d0000;
    public static final int config_activityDefaultDur = 0x7f0d0001;
}
