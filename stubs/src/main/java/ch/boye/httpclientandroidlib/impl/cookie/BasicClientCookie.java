// Stand-in for ch.boye.httpclientandroidlib.impl.cookie.BasicClientCookie (HttpClient 4.x for Android), members used
// here only.
package ch.boye.httpclientandroidlib.impl.cookie;

import ch.boye.httpclientandroidlib.cookie.Cookie;

import java.util.Date;

public class BasicClientCookie implements Cookie {
    private final String name;
    private final String value;
    private String domain;
    private String path;
    private Date expiryDate;

    public BasicClientCookie(String name, String value) {
        // A null name is accepted; the library throws IllegalArgumentException.
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        // Stored as given; the library lowercases the domain.
        this.domain = domain;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    public boolean isExpired(Date date) {
        return expiryDate != null && expiryDate.getTime() <= date.getTime();
    }
}
