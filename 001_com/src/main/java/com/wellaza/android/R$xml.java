package com.wellaza.android;

/**
 * XML resource IDs use type byte 0x05; preferences is 2131034112 = 0x7F050000, entry 0.
 */
public final class R$xml {
    public static final int preferences = 2131034112;
}
