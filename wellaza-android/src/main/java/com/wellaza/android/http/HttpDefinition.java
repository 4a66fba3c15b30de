package com.wellaza.android.http;

/**
 * Fixed download addresses on the app's own site.
 */
public class HttpDefinition {
    /**
     * HTML page for post details; it holds the placeholder {@code <{content}>}.
     */
    public static final String FEED_TEMPLATE_URL = "http://music.example/android/v_1/desc_template";

    /**
     * The app's installer, used when the constants give no new_apk_url.
     */
    public static final String DEFAULT_APK_URL = "http://music.example/android/v_1/wellaza.apk";

    /**
     * Installer of the Flash plugin that video posts need.
     */
    public static final String FLASH_PLUGIN_URL = "http://music.example/android/v_1/flash_player.apk";
}
