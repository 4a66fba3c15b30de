// Stand-in for ch.boye.httpclientandroidlib.entity.AbstractHttpEntity (HttpClient 4.x for Android), members used here
// only.
package ch.boye.httpclientandroidlib.entity;

import ch.boye.httpclientandroidlib.Header;
import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.message.BasicHeader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AbstractHttpEntity implements HttpEntity {
    private Header contentType;

    public Header getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType != null ? new BasicHeader("Content-Type", contentType) : null;
    }

    public void writeTo(OutputStream outstream) throws IOException {
        InputStream in = getContent();
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                outstream.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
    }
}
