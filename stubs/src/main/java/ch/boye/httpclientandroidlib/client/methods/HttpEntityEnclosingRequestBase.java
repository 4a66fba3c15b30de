// Stand-in for ch.boye.httpclientandroidlib.client.methods.HttpEntityEnclosingRequestBase (HttpClient 4.x for
// Android): a request with a body, members used here only.
package ch.boye.httpclientandroidlib.client.methods;

import ch.boye.httpclientandroidlib.HttpEntity;

public abstract class HttpEntityEnclosingRequestBase extends HttpRequestBase {
    private HttpEntity entity;

    public HttpEntity getEntity() {
        return entity;
    }

    public void setEntity(HttpEntity entity) {
        this.entity = entity;
    }
}
