// Stand-in for ch.boye.httpclientandroidlib.entity.ByteArrayEntity (HttpClient 4.x for Android), members used here
// only.
package ch.boye.httpclientandroidlib.entity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ByteArrayEntity extends AbstractHttpEntity {
    protected final byte[] content;

    /**
     * Null is stored as is; the library rejects it with IllegalArgumentException.
     */
    public ByteArrayEntity(byte[] content) {
        this.content = content;
    }

    public long getContentLength() {
        return content.length;
    }

    public InputStream getContent() {
        return new ByteArrayInputStream(content);
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        outstream.write(content);
    }
}
