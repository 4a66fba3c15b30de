/*
 * Stores per-user state in a private SharedPreferences file named "user_preferences", separate
 * from the default preferences. This covers the account, blog password, ignored-update markers,
 * the image-cache clear time, the saved app version and the music source flag. Like Preferences,
 * it is created once by WellaZaApplication and fetched through fromContext. Timestamps come from
 * Utils.getNowTime, and each setter commits synchronously.
 */
package com.wellaza.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellaza.android.util.Utils;

public class UserPreferences {
    /**
     * Runs at construction, so AppContext.setContext must already have been called, or getContext
     * returns null and this line throws; WellaZaApplication sets the context before it constructs
     * this class.
     */
    private SharedPreferences prefs = AppContext.getContext().getSharedPreferences("user_preferences", Context.MODE_PRIVATE);

    /**
     * The lookup tries the given context, then the application context, and throws if neither has
     * the instance.
     */
    public static UserPreferences fromContext(Context context) {
        UserPreferences userPreferences = (UserPreferences) context.getSystemService("com.wellaza.android.UserPreferences");
        if (userPreferences == null) {
            userPreferences = (UserPreferences) context.getApplicationContext().getSystemService("com.wellaza.android.UserPreferences");
        }
        if (userPreferences == null) {
            throw new IllegalStateException("UserPreferences not available");
        }
        return userPreferences;
    }

    /**
     * Wipes every key in this file, including the saved version and the music source flag, so the
     * next launch treats the flag as unset (-1).
     */
    public final void clearAll() {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.clear();
        edit.commit();
    }

    public final void setLastIgnoreUpdateVersion(String ver) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putString("last_ignore_update_version", ver);
        edit.commit();
    }

    public final void setLastIgnoreUpdateDate() {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putLong("last_ignore_update_date", Utils.getNowTime());
        edit.commit();
    }

    public final void setLastPostBlogUrl(String url) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putString("last_post_blog_url", url);
        edit.commit();
    }

    public final void setClearImageCacheTime() {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putLong("last_clear_time_image_cache", Utils.getNowTime());
        edit.commit();
    }

    /**
     * Version code and name are written in one commit, so they are stored together.
     */
    public final void saveAppVersion() {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putInt("version_code", Utils.getVersionCode());
        edit.putString("version_name", Utils.getVersionName());
        edit.commit();
    }

    public String getAccount() {
        return this.prefs.getString("account", null);
    }

    public int getAppVersionCode() {
        return this.prefs.getInt("version_code", -1);
    }

    public String getBlogPassword() {
        return this.prefs.getString("private_blog_password", null);
    }

    public long getClearImageCacheLastTime() {
        return this.prefs.getLong("last_clear_time_image_cache", 0L);
    }

    public long getLastIgnoreUpdateDate() {
        return this.prefs.getLong("last_ignore_update_date", 0L);
    }

    public String getLastIgnoreUpdateVersion() {
        // Returns "0" when no version has been ignored yet.
        return this.prefs.getString("last_ignore_update_version", "0");
    }

    public String getLastPostBlogUrl() {
        return this.prefs.getString("last_post_blog_url", "");
    }

    /**
     * -1 means never set. WellaZaApplication treats a negative flag as "copy the bundled parser"
     * and 0 as "download it", and the worker thread writes 5 after a completed copy.
     */
    public int getMusicSourceFlag() {
        return this.prefs.getInt("time_to_get_music", -1);
    }

    public void setMusicSourceFlag(int flag) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putInt("time_to_get_music", flag);
        edit.commit();
    }
}
