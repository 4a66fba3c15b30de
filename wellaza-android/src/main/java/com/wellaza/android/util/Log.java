/*
 * Thin static wrappers around android.util.Log; debug and e only forward to logDebug and logError.
 * Each one passes msg through String.valueOf, so a null message logs as "null" instead of failing.
 */
package com.wellaza.android.util;

/**
 * The app's logger. Every method writes to android.util.Log under the given tag.
 */
public class Log {

    public static void logDebug(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void logError(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        logError(tag, msg);
    }

    public static void logErrorWithThrowable(String tag, String msg, Throwable tr) {
        // The throwable's stack trace is logged together with the message.
        android.util.Log.e(tag, String.valueOf(msg), tr);
    }

    public static void logInfo(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void logVerbose(String tag, String msg) {
        android.util.Log.v(tag, String.valueOf(msg));
    }

    public static void logWarning(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }
}
