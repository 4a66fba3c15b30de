package com.weibo.android;

/**
 * Id of the single xml resource, preferences, type byte 0x05, entry 0x0000.
 */
public final class R$xml {
    public static final int preferences = 0x7f050000;
}
