// Stand-in for ch.boye.httpclientandroidlib.entity.BasicHttpEntity (HttpClient 4.x for Android): an entity read once
// from a stream (a response body), members used here only.
package ch.boye.httpclientandroidlib.entity;

import java.io.InputStream;

public class BasicHttpEntity extends AbstractHttpEntity {
    private InputStream content;
    private long length = -1;

    public long getContentLength() {
        return length;
    }

    public void setContentLength(long length) {
        this.length = length;
    }

    /**
     * Null until set in this stub; the library throws IllegalStateException instead.
     */
    public InputStream getContent() {
        return content;
    }

    public void setContent(InputStream content) {
        this.content = content;
    }
}
