// Stand-in for ch.boye.httpclientandroidlib.cookie.Cookie (HttpClient 4.x for Android), members used here only.
package ch.boye.httpclientandroidlib.cookie;

import java.util.Date;

public interface Cookie {

    String getName();

    String getValue();

    String getDomain();

    String getPath();

    /** Null for a session cookie. */
    Date getExpiryDate();

    boolean isExpired(Date date);
}
