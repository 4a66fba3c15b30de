// Stand-in for ch.boye.httpclientandroidlib.message.BasicHttpResponse (HttpClient 4.x for Android), members used here
// only.
package ch.boye.httpclientandroidlib.message;

import ch.boye.httpclientandroidlib.Header;
import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.StatusLine;

import java.util.ArrayList;
import java.util.List;

public class BasicHttpResponse implements HttpResponse {
    private final StatusLine statusLine;
    private final List<Header> headers = new ArrayList<Header>();
    private HttpEntity entity;

    public BasicHttpResponse(StatusLine statusLine) {
        // Null is kept; the library rejects a null status line with IllegalArgumentException.
        this.statusLine = statusLine;
    }

    public StatusLine getStatusLine() {
        return statusLine;
    }

    public HttpEntity getEntity() {
        return entity;
    }

    public void setEntity(HttpEntity entity) {
        this.entity = entity;
    }

    public void addHeader(String name, String value) {
        headers.add(new BasicHeader(name, value));
    }

    public Header getFirstHeader(String name) {
        Header[] found = getHeaders(name);
        return found.length > 0 ? found[0] : null;
    }

    public Header[] getHeaders(String name) {
        List<Header> found = new ArrayList<Header>();
        for (Header header : headers) {
            if (header.getName().equalsIgnoreCase(name)) {
                found.add(header);
            }
        }
        return found.toArray(new Header[found.size()]);
    }
}
