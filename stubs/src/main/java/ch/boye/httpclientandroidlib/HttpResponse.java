// Stand-in for ch.boye.httpclientandroidlib.HttpResponse (HttpClient 4.x for Android), members used here only.
package ch.boye.httpclientandroidlib;

public interface HttpResponse {

    StatusLine getStatusLine();

    HttpEntity getEntity();

    void setEntity(HttpEntity entity);

    Header getFirstHeader(String name);

    Header[] getHeaders(String name);
}
