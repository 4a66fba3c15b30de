package com.wellaza.android.util;

public class Base64Coder {

    private static char[] alphabet = new char[64];
    private static byte[] decodeTable;

    static {
        int i = 0;
        // Standard Base64 order: A–Z are 0–25, a–z 26–51, digits 52–61, then '+' is 62 and '/' is
        // 63.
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

        // Indexed by ASCII code 0–127; every char outside the 64-symbol alphabet, including '=',
        // maps to -1.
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
}
