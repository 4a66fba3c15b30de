// Stand-in for ch.boye.httpclientandroidlib.client.methods.HttpGet (HttpClient 4.x for Android), members used here only.
package ch.boye.httpclientandroidlib.client.methods;

import java.net.URI;

public class HttpGet extends HttpRequestBase {

    public HttpGet(String uri) {
        setURI(URI.create(uri));
    }

    public String getMethod() {
        return "GET";
    }
}
