// Stand-in for ch.boye.httpclientandroidlib.entity.BufferedHttpEntity (HttpClient 4.x for Android): keeps an entity's
// body in memory so it can be read more than once.
package ch.boye.httpclientandroidlib.entity;

import ch.boye.httpclientandroidlib.Header;
import ch.boye.httpclientandroidlib.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BufferedHttpEntity extends ByteArrayEntity {

    /**
     * Always copies the body; the library passes a repeatable entity of known length straight
     * through.
     */
    public BufferedHttpEntity(HttpEntity entity) throws IOException {
        super(read(entity));
        Header type = entity.getContentType();
        setContentType(type != null ? type.getValue() : null);
    }

    private static byte[] read(HttpEntity entity) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        InputStream in = entity.getContent();
        if (in != null) {
            entity.writeTo(buffer);
        }
        return buffer.toByteArray();
    }
}
