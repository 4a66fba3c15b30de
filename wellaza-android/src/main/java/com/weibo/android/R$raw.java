package com.weibo.android;

/**
 * Ids for three raw resource files, type byte 0x06, entries 0x0000 to 0x0002.
 */
public final class R$raw {
    public static final int constants = 0x7f060000;
    public static final int desc_template = 0x7f060001;
    public static final int reflect = 0x7f060002;
}
