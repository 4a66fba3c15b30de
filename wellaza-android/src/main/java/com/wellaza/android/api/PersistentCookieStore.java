/*
 * Keeps the client's cookies in a map and mirrors them into one SharedPreferences string. The
 * constructor rebuilds the map from that string. addCookie replaces or removes an entry and
 * rewrites the whole string, and getCookies hands out a copy for the client to match against
 * requests.
 */
package com.wellaza.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import ch.boye.httpclientandroidlib.client.CookieStore;
import ch.boye.httpclientandroidlib.cookie.Cookie;
import ch.boye.httpclientandroidlib.impl.cookie.BasicClientCookie;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's cookies, kept in SharedPreferences so they outlive the process. Handed to
 * ApiHttpClient, which stores every Set-Cookie here and sends the matching cookies back.
 */
public class PersistentCookieStore implements CookieStore {
    private static final String COOKIE_PREFS = "CookiePrefsFile";
    private static final String COOKIES_KEY = "cookies";

    private final SharedPreferences cookiePrefs;
    // Keyed by name, domain and path; a new cookie replaces the one under the same key.
    private final Map<String, Cookie> cookies = new LinkedHashMap<String, Cookie>();

    public PersistentCookieStore(Context context) {
        this.cookiePrefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);

        // One cookie per line: name, value, domain, path and expiry millis (-1 for a session
        // cookie), tab separated. Expired cookies are dropped on load.
        String stored = cookiePrefs.getString(COOKIES_KEY, null);
        if (!TextUtils.isEmpty(stored)) {
            Date now = new Date();
            for (String line : stored.split("\n")) {
                String[] fields = line.split("\t", -1);
                // Lines with any other field count are skipped, so one malformed line does not
                // stop the rest from loading.
                if (fields.length == 5) {
                    BasicClientCookie cookie = new BasicClientCookie(fields[0], fields[1]);
                    cookie.setDomain(fields[2]);
                    cookie.setPath(fields[3]);
                    long expiry = Long.parseLong(fields[4]);
                    // -1, written by save for a cookie without an expiry date, leaves the expiry
                    // unset, so the cookie loads as a session cookie that never counts as expired.
                    if (expiry >= 0) {
                        cookie.setExpiryDate(new Date(expiry));
                    }
                    if (!cookie.isExpired(now)) {
                        cookies.put(keyOf(cookie), cookie);
                    }
                }
            }
        }
    }

    @Override
    public synchronized void addCookie(Cookie cookie) {
        String key = keyOf(cookie);
        // Removing first means an already expired cookie from the server deletes the stored one
        // under the same name, domain and path instead of being kept.
        cookies.remove(key);
        if (!cookie.isExpired(new Date())) {
            cookies.put(key, cookie);
        }
        // Every add rewrites the whole stored string, and commit writes it before returning, on
        // the calling thread.
        save();
    }

    @Override
    public synchronized List<Cookie> getCookies() {
        // A copy, so the client can iterate it while another thread adds cookies.
        return new ArrayList<Cookie>(cookies.values());
    }

    private static String keyOf(Cookie cookie) {
        // Two cookies that differ only in path or domain get separate entries; the tab matches the
        // separator of the stored format.
        return cookie.getName() + "\t" + cookie.getDomain() + "\t" + cookie.getPath();
    }

    private void save() {
        StringBuilder stored = new StringBuilder();
        for (Cookie cookie : cookies.values()) {
            if (stored.length() > 0) {
                stored.append('\n');
            }
            stored.append(cookie.getName()).append('\t').append(cookie.getValue()).append('\t')
                    .append(cookie.getDomain()).append('\t').append(cookie.getPath()).append('\t')
                    .append(cookie.getExpiryDate() != null ? cookie.getExpiryDate().getTime() : -1);
        }
        cookiePrefs.edit().putString(COOKIES_KEY, stored.toString()).commit();
    }
}
