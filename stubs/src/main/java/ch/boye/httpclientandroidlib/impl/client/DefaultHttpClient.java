// Stand-in for ch.boye.httpclientandroidlib.impl.client.DefaultHttpClient (HttpClient 4.x for Android): a small client
// that hands each request on to java.net.HttpURLConnection, with the cookies of its CookieStore (Set-Cookie stored,
// Cookie sent) and the LocalServer rewrite applied. Members used here only.
package ch.boye.httpclientandroidlib.impl.client;

import ch.boye.httpclientandroidlib.Header;
import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.LocalServer;
import ch.boye.httpclientandroidlib.client.CookieStore;
import ch.boye.httpclientandroidlib.client.methods.HttpEntityEnclosingRequestBase;
import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;
import ch.boye.httpclientandroidlib.cookie.Cookie;
import ch.boye.httpclientandroidlib.entity.BasicHttpEntity;
import ch.boye.httpclientandroidlib.impl.cookie.BasicClientCookie;
import ch.boye.httpclientandroidlib.message.BasicHttpResponse;
import ch.boye.httpclientandroidlib.message.BasicStatusLine;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DefaultHttpClient {
    private static final int MAX_REDIRECTS = 5;

    /**
     * Stays null unless set, and then no cookies are sent or stored; the library creates its own
     * BasicCookieStore on first use.
     */
    private CookieStore cookieStore;

    public void setCookieStore(CookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    /**
     * Sends the request and returns the response with its body still to be read from the entity's stream.
     * GET and DELETE follow up to five redirects, each through the LocalServer rewrite too.
     */
    public HttpResponse execute(HttpUriRequest request) throws IOException {
        String url = request.getURI().toASCIIString();
        for (int redirects = 0; ; redirects++) {
            URI uri = URI.create(url);
            HttpURLConnection connection = (HttpURLConnection) new URL(LocalServer.rewrite(url)).openConnection();
            connection.setInstanceFollowRedirects(false);
            connection.setUseCaches(false);
            connection.setRequestMethod(request.getMethod());
            for (Header header : request.getAllHeaders()) {
                connection.setRequestProperty(header.getName(), header.getValue());
            }
            String cookies = cookieHeader(uri);
            if (cookies != null) {
                connection.setRequestProperty("Cookie", cookies);
            }
            HttpEntity entity = request instanceof HttpEntityEnclosingRequestBase
                    ? ((HttpEntityEnclosingRequestBase) request).getEntity() : null;
            if (entity != null) {
                connection.setDoOutput(true);
                if (entity.getContentType() != null) {
                    connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
                }
                if (entity.getContentLength() >= 0) {
                    connection.setFixedLengthStreamingMode((int) entity.getContentLength());
                }
                OutputStream out = connection.getOutputStream();
                try {
                    entity.writeTo(out);
                } finally {
                    out.close();
                }
            }
            int status = connection.getResponseCode();
            storeCookies(uri, connection.getHeaderFields());
            String location = connection.getHeaderField("Location");
            // Any 3xx but 304 that has a Location is followed for every request without a body,
            // DELETE included, at most five times, after which the redirect response itself is
            // returned; the library follows 301, 302 and 307 only for GET and HEAD, and 303 for
            // any method, allows 100 by default and throws once they run out.
            if (status >= 300 && status < 400 && status != 304 && location != null && entity == null
                    && redirects < MAX_REDIRECTS) {
                connection.disconnect();
                url = uri.resolve(location).toASCIIString();
                continue;
            }
            return toResponse(connection, status);
        }
    }

    private HttpResponse toResponse(HttpURLConnection connection, int status) throws IOException {
        BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(status, connection.getResponseMessage()));
        for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
            if (field.getKey() != null) {
                for (String value : field.getValue()) {
                    response.addHeader(field.getKey(), value);
                }
            }
        }
        InputStream content = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        BasicHttpEntity entity = new BasicHttpEntity();
        // A response always carries an entity here, empty when there is no stream; the library
        // leaves none for 204 and 304.
        entity.setContent(content != null ? content : new ByteArrayInputStream(new byte[0]));
        entity.setContentLength(connection.getContentLength());
        entity.setContentType(connection.getContentType());
        response.setEntity(entity);
        return response;
    }

    /** "a=1; b=2" from the stored cookies that match the request's host and path and have not expired. */
    private String cookieHeader(URI uri) {
        if (cookieStore == null) {
            return null;
        }
        String host = uri.getHost() != null ? uri.getHost().toLowerCase(Locale.US) : "";
        String path = uri.getRawPath() == null || uri.getRawPath().length() == 0 ? "/" : uri.getRawPath();
        Date now = new Date();
        StringBuilder header = new StringBuilder();
        for (Cookie cookie : cookieStore.getCookies()) {
            String domain = cookie.getDomain() != null ? cookie.getDomain().toLowerCase(Locale.US) : host;
            if (domain.startsWith(".")) {
                domain = domain.substring(1);
            }
            boolean domainMatches = host.equals(domain) || host.endsWith("." + domain);
            boolean pathMatches = cookie.getPath() == null || path.startsWith(cookie.getPath());
            // Secure is neither stored nor checked, so such cookies also go over plain http; the
            // library's cookie spec withholds them there.
            if (domainMatches && pathMatches && !cookie.isExpired(now)) {
                if (header.length() > 0) {
                    header.append("; ");
                }
                header.append(cookie.getName()).append('=').append(cookie.getValue());
            }
        }
        return header.length() > 0 ? header.toString() : null;
    }

    /** Each Set-Cookie into the store; the domain defaults to the request's host, the path to "/". */
    private void storeCookies(URI uri, Map<String, List<String>> fields) {
        if (cookieStore == null) {
            return;
        }
        for (Map.Entry<String, List<String>> field : fields.entrySet()) {
            if (!"Set-Cookie".equalsIgnoreCase(field.getKey())) {
                continue;
            }
            for (String value : field.getValue()) {
                List<HttpCookie> parsed;
                try {
                    parsed = HttpCookie.parse(value);
                } catch (IllegalArgumentException e) {
                    continue;
                }
                for (HttpCookie httpCookie : parsed) {
                    BasicClientCookie cookie = new BasicClientCookie(httpCookie.getName(), httpCookie.getValue());
                    cookie.setDomain(httpCookie.getDomain() != null ? httpCookie.getDomain() : uri.getHost());
                    cookie.setPath(httpCookie.getPath() != null ? httpCookie.getPath() : "/");
                    if (httpCookie.getMaxAge() >= 0) {
                        cookie.setExpiryDate(new Date(System.currentTimeMillis() + httpCookie.getMaxAge() * 1000L));
                    }
                    cookieStore.addCookie(cookie);
                }
            }
        }
    }
}
