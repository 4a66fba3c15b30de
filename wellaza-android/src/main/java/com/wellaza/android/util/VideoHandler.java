/*
 * Holds a context, a URL and a fallback listener. handle builds a video view intent for the URL
 * and either starts it or calls the listener synchronously on the caller's thread.
 */
package com.wellaza.android.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Hands a post's flash video URL to a video app on the device. When no app takes it, the
 * listener is told, so the caller can play it inline instead.
 */
public class VideoHandler {
    private final Context context;
    private final String url;
    private final VideoHandler$OnUnHandleListener listener;

    public VideoHandler(Context context, String url, VideoHandler$OnUnHandleListener listener) {
        this.context = context;
        this.url = url;
        this.listener = listener;
    }

    /**
     * A URL can be handed on when it is a web address with a host.
     */
    public static boolean isSupportedHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))
                && !TextUtils.isEmpty(uri.getHost());
    }

    public void handle(String... params) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        // The new-task flag lets the intent be started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // The intent is started only for an http or https URL with a host that at least one
            // activity resolves. Anything else, an empty URL included, falls through to the
            // listener.
            if (isSupportedHost(url)
                    && !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
                context.startActivity(intent);
                return;
            }
        } catch (ActivityNotFoundException e) {
            Log.logErrorWithThrowable("VideoHandler", "No app for " + url, e);
        }
        // Reached both when the checks fail and when starting throws, so the listener runs once
        // for each failed call.
        listener.onUnHandle();
    }
}
