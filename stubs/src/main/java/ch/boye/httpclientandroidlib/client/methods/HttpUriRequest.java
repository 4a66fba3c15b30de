// Stand-in for ch.boye.httpclientandroidlib.client.methods.HttpUriRequest (HttpClient 4.x for Android), members used
// here only.
package ch.boye.httpclientandroidlib.client.methods;

import ch.boye.httpclientandroidlib.Header;

import java.net.URI;

public interface HttpUriRequest {

    String getMethod();

    URI getURI();

    /** Replaces any header of that name. */
    void setHeader(String name, String value);

    Header[] getAllHeaders();
}
