/*
 * Each parser trims the text and tries a plain integer parse. If that fails, it parses a double
 * and casts it, dropping the fraction. The int and long variants turn a failure into 0.
 */
package com.wellaza.android.util;

/**
 * Lenient parsing of numbers that arrive as JSON text: surrounding spaces are ignored, and a
 * decimal such as "12.0" is cut to its whole part. Text that is not a number gives 0 (null for
 * toInteger).
 */
public class NumberUtils {

    public static Integer toInteger(String text) {
        if (text == null) {
            return null;
        }
        String trimmed = text.trim();
        try {
            return Integer.valueOf(trimmed);
        } catch (NumberFormatException e) {
            try {
                // The cast truncates toward zero and saturates: "-3.9" gives -3, "1e10" gives
                // Integer.MAX_VALUE and "NaN" gives 0.
                return Integer.valueOf((int) Double.parseDouble(trimmed));
            } catch (NumberFormatException e2) {
                return null;
            }
        }
    }

    public static int parseInt(String text) {
        Integer value = toInteger(text);
        return value != null ? value.intValue() : 0;
    }

    public static int toInt(String text) {
        return parseInt(text);
    }

    public static long parseLong(String text) {
        if (text == null) {
            return 0;
        }
        String trimmed = text.trim();
        try {
            // The long parse comes first because it keeps full precision for large values, which
            // the double fallback would round.
            return Long.parseLong(trimmed);
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(trimmed);
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    public static long toLong(String text) {
        return parseLong(text);
    }
}
