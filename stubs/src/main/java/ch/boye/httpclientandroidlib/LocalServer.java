// Stand-in helper beside the stand-in for ch.boye.httpclientandroidlib (HttpClient 4.x for Android): not part of that
// library. Points the app's fixed hosts at a local server when the system property wellaza.server is set.
package ch.boye.httpclientandroidlib;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class LocalServer {

    private static final Set<String> HOSTS = new HashSet<String>(Arrays.asList("api.sample.example", "music.example",
            "m1.img.photohost.example", "m2.img.photohost.example", "m3.img.photohost.example",
            "openapi.qzone.qq.com", "www.xiami.com"));

    private LocalServer() {
    }

    /**
     * With -Dwellaza.server=http://127.0.0.1:PORT, an http or https URL on one of the known hosts becomes
     * http://127.0.0.1:PORT with the same path and query. Any other URL, or any URL without the property, is
     * returned unchanged.
     */
    public static String rewrite(String url) {
        String server = System.getProperty("wellaza.server");
        if (url == null || server == null || server.length() == 0) {
            return url;
        }
        String lower = url.toLowerCase(Locale.US);
        int start;
        if (lower.startsWith("http://")) {
            start = 7;
        } else if (lower.startsWith("https://")) {
            start = 8;
        } else {
            return url;
        }
        int end = start;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        String host = lower.substring(start, end);
        host = host.substring(host.lastIndexOf('@') + 1);
        if (host.indexOf(':') >= 0) {
            host = host.substring(0, host.indexOf(':'));
        }
        if (!HOSTS.contains(host)) {
            return url;
        }
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + url.substring(end);
    }
}
