/*
 * Builds a Qzone OAuth service from a key and secret that NativeBridge.getWellazaString looks up
 * by name, plus a fixed callback URL. Each call returns a new instance, so no OAuth state is
 * shared between callers.
 */
package com.wellaza.android.oauth;

import com.wellaza.android.util.NativeBridge;

public class OAuthManager {
    /**
     * These strings are names passed to NativeBridge.getWellazaString, not the values used
     * directly.
     */
    public static String sinaKey = "sina_k";
    public static String sinaSecret = "sina_s";

    private static String qzoneKey = "qzone_k";
    private static String qzoneSecret = "qzone_s";

    public static QzoneoAuthService getQzoneOAuthService() {
        return new QzoneoAuthService(NativeBridge.getWellazaString(qzoneKey),
                NativeBridge.getWellazaString(qzoneSecret),
                "http://www.app.example"
        );
    }
}
