/*
 * Base64 encoder whose static initializer fills a 64-character alphabet and a 128-entry reverse
 * table when the class loads; encode packs each group of up to three bytes into 24 bits and emits
 * four characters.
 */
package com.wellaza.android.util;

public class Base64Coder {

    private static char[] alphabet = new char[64];
    private static byte[] decodeTable;

    static {
        int i = 0;
        for (char p = 'A'; p <= 'Z'; ++p) {
            alphabet[i++] = p;
        }
        for (char p = 'a'; p <= 'z'; ++p) {
            alphabet[i++] = p;
        }
        for (char p = '0'; p <= '9'; ++p) {
            alphabet[i++] = p;
        }
        alphabet[i++] = '+';
        alphabet[i++] = '/';

        // The reverse table is sized for 7-bit characters, and entries outside the alphabet stay
        // -1.
        decodeTable = new byte[128];
        for (i = 0; i < decodeTable.length; ++i) {
            decodeTable[i] = -1;
        }

        for (i = 0; i < 64; ++i) {
            decodeTable[alphabet[i]] = (byte) i;
        }
    }

    private Base64Coder() {
    }

    /**
     * Standard Base64 with '=' padding and no line breaks; 3 bytes give 4 characters.
     */
    public static String encode(byte[] in) {
        // Capacity is the exact output length, so 4 bytes give (4+2)/3*4 = 8 characters.
        StringBuilder out = new StringBuilder((in.length + 2) / 3 * 4);
        for (int i = 0; i < in.length; i += 3) {
            int b = (in[i] & 0xff) << 16;
            if (i + 1 < in.length) {
                b |= (in[i + 1] & 0xff) << 8;
            }
            if (i + 2 < in.length) {
                b |= in[i + 2] & 0xff;
            }
            out.append(alphabet[(b >> 18) & 0x3f]);
            out.append(alphabet[(b >> 12) & 0x3f]);
            // A final group of one byte emits two '=' and a final group of two bytes emits one
            // '='.
            out.append(i + 1 < in.length ? alphabet[(b >> 6) & 0x3f] : '=');
            out.append(i + 2 < in.length ? alphabet[b & 0x3f] : '=');
        }
        return out.toString();
    }
}
