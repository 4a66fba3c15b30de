// Stand-in for ch.boye.httpclientandroidlib.client.methods.HttpRequestBase (HttpClient 4.x for Android), members used
// here only.
package ch.boye.httpclientandroidlib.client.methods;

import ch.boye.httpclientandroidlib.Header;
import ch.boye.httpclientandroidlib.message.BasicHeader;

import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class HttpRequestBase implements HttpUriRequest {
    private final List<Header> headers = new ArrayList<Header>();
    private URI uri;

    public URI getURI() {
        return uri;
    }

    public void setURI(URI uri) {
        this.uri = uri;
    }

    /**
     * Drops every header of this name and appends the new one at the end; the library replaces
     * only the first such header in place.
     */
    public synchronized void setHeader(String name, String value) {
        for (Iterator<Header> it = headers.iterator(); it.hasNext(); ) {
            if (it.next().getName().equalsIgnoreCase(name)) {
                it.remove();
            }
        }
        headers.add(new BasicHeader(name, value));
    }

    public synchronized Header[] getAllHeaders() {
        return headers.toArray(new Header[headers.size()]);
    }
}
