/*
 * Builds API URLs from a path: it picks the scheme, host and base path, then adds the device id as
 * a query parameter when one exists.
 */
package com.wellaza.android.api;

import android.text.TextUtils;

import com.wellaza.android.service.AuthHelper;

public class ApiUrlHelper {
    public static final String API_HOST = String.format("api.%s", "sample.example");
    public static final String ANDROID_API_HOST = String.format("api.%s", "sample.example");

    public static String withVersion(String path) {
        // For example, "users" becomes "/8/users".
        return String.format("%s%s", "/8/", path);
    }

    public static String buildUrl(String path, boolean secure, boolean isAndroid) {
        String scheme = secure ? "https" : "http";
        String apiHost = isAndroid ? API_HOST : ANDROID_API_HOST;
        String baseUrl = isAndroid ? "/android/8/" : "/";

        String url = String.format("%s://%s%s%s", scheme, apiHost, baseUrl, path);

        String deviceId = AuthHelper.getInstance().getCustomDeviceId();

        if (!TextUtils.isEmpty(deviceId)) {
            StringBuilder urlBuilder = new StringBuilder(url);
            // Path "feed?page=2" gets "&device=...", path "feed" gets "?device=...".
            urlBuilder.append(url.indexOf("?") == -1 ? "?" : "&");
            urlBuilder.append("device=").append(deviceId);
            url = urlBuilder.toString();
        }

        return url;
    }

    public static String buildAndroidUrl(String path) {
        return buildUrl(path, true, true);
    }

}
