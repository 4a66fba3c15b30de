// Stand-in for ch.boye.httpclientandroidlib.client.methods.HttpPost (HttpClient 4.x for Android), members used here
// only.
package ch.boye.httpclientandroidlib.client.methods;

import java.net.URI;

public class HttpPost extends HttpEntityEnclosingRequestBase {

    public HttpPost(String uri) {
        setURI(URI.create(uri));
    }

    public String getMethod() {
        return "POST";
    }
}
