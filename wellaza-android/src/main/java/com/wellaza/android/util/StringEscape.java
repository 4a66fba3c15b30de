/*
 * Scans the text once, copying characters and replacing each short run from an ampersand to a
 * semicolon that decode recognises.
 */
package com.wellaza.android.util;

/**
 * Turns HTML character references back into characters: the named ones amp, lt, gt, quot, apos
 * and nbsp, and numeric ones such as "&#39;" or "&#x4e2d;". An unknown or broken reference is kept
 * as it is.
 */
public class StringEscape {

    private static final String[][] ENTITIES = {
            {"amp", "&"}, {"lt", "<"}, {"gt", ">"}, {"quot", "\""}, {"apos", "'"}, {"nbsp", "\u00a0"}};

    public static String unescapeHtml(String text) {
        // Text with no ampersand is returned as the same object, without a copy.
        if (text == null || text.indexOf('&') < 0) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            int end = c == '&' ? text.indexOf(';', i) : -1;
            // A reference is tried only when the semicolon comes within ten characters and the
            // name between them is not empty. So "&amp;" gives "&", while "&;" or a lone "&" is
            // copied as it is. Output is never rescanned, so "&amp;lt;" becomes "&lt;".
            String replacement = end > i + 1 && end - i <= 10 ? decode(text.substring(i + 1, end)) : null;
            if (replacement != null) {
                sb.append(replacement);
                i = end + 1;
            } else {
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }

    private static String decode(String entity) {
        if (entity.charAt(0) == '#') {
            try {
                int code = entity.length() > 1 && (entity.charAt(1) == 'x' || entity.charAt(1) == 'X')
                        ? Integer.parseInt(entity.substring(2), 16) : Integer.parseInt(entity.substring(1));
                return new String(Character.toChars(code));
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        for (String[] pair : ENTITIES) {
            if (pair[0].equals(entity)) {
                return pair[1];
            }
        }
        return null;
    }
}
