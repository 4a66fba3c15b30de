/*
 * Wraps the app's default SharedPreferences with typed getters and setters for tokens, device id,
 * cached constants and notification and image settings. Instances are not built by callers:
 * WellaZaApplication creates one in onCreate and registers it under this class's name, and
 * fromContext fetches it through getSystemService. Every getter supplies its own default for a
 * missing key, and every setter commits synchronously, so the value is on disk when the call
 * returns. The notification defaults differ per key: private letters, notes, the master switch,
 * ring and offline alerts default to true, while follow, like, reblog and vibrate default to
 * false.
 */
package com.wellaza.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.wellaza.android.util.NumberUtils;

public class Preferences {
    private Context context;
    private SharedPreferences preferences;

    /**
     * The context is kept because getNoticeUpdateInterval reads its default from a string
     * resource.
     */
    public Preferences(Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * A non-application context may not know the custom service name, so the lookup retries on the
     * application context. It throws if neither returns an instance, for example when called
     * before WellaZaApplication.onCreate has filled its service map.
     */
    public static Preferences fromContext(Context context) {
        Preferences preferences = (Preferences) context.getSystemService("com.wellaza.android.Preferences");
        if (preferences == null) {
            preferences = (Preferences) context.getApplicationContext().getSystemService("com.wellaza.android.Preferences");
        }
        if (preferences == null) {
            throw new IllegalStateException("Preferences not available");
        }
        return preferences;
    }

    public final void clearOAuthToken() {
        // commit returns a success flag, which is ignored here and in every setter below.
        this.preferences.edit().remove("oauth_token").commit();
    }

    public final void setPostVersionCode(int versionCode) {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putInt("post_version_code", versionCode);
        edit.commit();
    }

    public final void setCustomDeviceId(String id) {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putString("custom_device_id", id);
        edit.commit();
    }

    public final void clearConstants() {
        this.preferences.edit().remove("constants").commit();
    }

    public final void setOAuthToken(String oauthToken) {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putString("oauth_token", oauthToken);
        edit.commit();
    }

    public final void setConstants(String constants) {
        this.preferences.edit().putString("constants", constants).commit();
    }

    public String getConstants() {
        return this.preferences.getString("constants", null);
    }

    public String getCustomDeviceId() {
        return this.preferences.getString("custom_device_id", null);
    }

    public boolean getDmNoticeEnabled() {
        return this.preferences.getBoolean("set_notice_private_letter", true);
    }

    public boolean getFollowedNotice() {
        return this.preferences.getBoolean("set_notice_follow", false);
    }

    /**
     * Stored as a string, so Float.valueOf parses it on each call; a missing key gives "0.8",
     * which becomes 0.8f, and a non-numeric stored value throws NumberFormatException.
     */
    public float getImageShowQuality() {
        return Float.valueOf(this.preferences.getString("set_pic_quality_load", "0.8")).floatValue();
    }

    public int getImageUploadSize() {
        // Also stored as a string; a missing key gives "70", which NumberUtils.parseInt turns into
        // 70.
        return NumberUtils.parseInt(this.preferences.getString("set_photo_size_upload", "70"));
    }

    public boolean getLikeNotice() {
        return this.preferences.getBoolean("set_notice_like", false);
    }

    public boolean getNotesNoticeEnabled() {
        return this.preferences.getBoolean("set_notice_notes", true);
    }

    public boolean getNoticeSwitchEnabled() {
        return this.preferences.getBoolean("set_notice_switch", true);
    }

    public String getNoticeUpdateInterval() {
        // The default comes from a resource rather than a literal, so it follows the app's
        // resources.
        return this.preferences.getString("set_notice_check_interval", this.context.getString(R.string.pref_check_updates_interval_default));
    }

    public String getOAuthToken() {
        return this.preferences.getString("oauth_token", null);
    }

    public boolean getOfflineEnabled() {
        return this.preferences.getBoolean("set_offline_alert", true);
    }

    public int getPostVersionCode() {
        // -1 is returned when no version code has been stored yet.
        return this.preferences.getInt("post_version_code", -1);
    }

    public boolean getReblogNotice() {
        return this.preferences.getBoolean("set_notice_reblog", false);
    }

    public boolean getRingNotice() {
        return this.preferences.getBoolean("set_notice_ring", true);
    }

    public boolean getVibrateNotice() {
        return this.preferences.getBoolean("set_notice_shock", false);
    }

    public void setDmNoticeEnabled(boolean enabled) {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putBoolean("set_notice_private_letter", enabled);
        edit.commit();
    }

    public void setFollowedNotice(boolean enabled) {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putBoolean("set_notice_follow", enabled);
        edit.commit();
    }

    public void setLikeNotice(boolean enabled) {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putBoolean("set_notice_like", enabled);
        edit.commit();
    }

    public void setNotesNoticeEnabled(boolean enabled) {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putBoolean("set_notice_notes", enabled);
        edit.commit();
    }

    public void setOfflineEnabled(boolean enabled) {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putBoolean("set_offline_alert", enabled);
        edit.commit();
    }

    public void setReblogNotice(boolean enabled) {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putBoolean("set_notice_reblog", enabled);
        edit.commit();
    }
}
