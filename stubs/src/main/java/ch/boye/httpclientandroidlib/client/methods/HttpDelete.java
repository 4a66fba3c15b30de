// Stand-in for ch.boye.httpclientandroidlib.client.methods.HttpDelete (HttpClient 4.x for Android), members used here only.
package ch.boye.httpclientandroidlib.client.methods;

import java.net.URI;

public class HttpDelete extends HttpRequestBase {

    public HttpDelete(String uri) {
        setURI(URI.create(uri));
    }

    public String getMethod() {
        return "DELETE";
    }
}
