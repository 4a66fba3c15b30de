// Stand-in for ch.boye.httpclientandroidlib.client.CookieStore (HttpClient 4.x for Android), members used here only.
package ch.boye.httpclientandroidlib.client;

import ch.boye.httpclientandroidlib.cookie.Cookie;

import java.util.List;

public interface CookieStore {

    /** Replaces a cookie of the same name, domain and path; an expired cookie only removes that one. */
    void addCookie(Cookie cookie);

    List<Cookie> getCookies();
}
