package com.wellaza.android;

/**
 * Raw resource IDs use type byte 0x06; constants is 0x7F060000. Raw files are packed as they are
 * and read as streams through openRawResource.
 */
public final class R$raw {
    public static final int constants = 2131099648;
    public static final int desc_template = 2131099649;
    public static final int reflect = 2131099650;
}
