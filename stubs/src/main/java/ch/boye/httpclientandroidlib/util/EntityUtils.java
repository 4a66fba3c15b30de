// Stand-in for ch.boye.httpclientandroidlib.util.EntityUtils (HttpClient 4.x for Android), members used here only.
package ch.boye.httpclientandroidlib.util;

import ch.boye.httpclientandroidlib.Header;
import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.ParseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class EntityUtils {

    private EntityUtils() {
    }

    /** Closes the entity's stream, if any. */
    public static void consume(HttpEntity entity) throws IOException {
        if (entity != null) {
            InputStream in = entity.getContent();
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * The body as text in the charset of its Content-Type, UTF-8 when none is given (the server's JSON is
     * UTF-8). Null when the entity has no content.
     */
    public static String toString(HttpEntity entity) throws IOException, ParseException {
        if (entity == null) {
            throw new IllegalArgumentException("HTTP entity may not be null");
        }
        InputStream in = entity.getContent();
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            byte[] chunk = new byte[4096];
            int read;
            while ((read = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
        } finally {
            in.close();
        }
        return buffer.toString(getCharset(entity.getContentType()));
    }

    private static String getCharset(Header contentType) {
        if (contentType != null) {
            for (String part : contentType.getValue().split(";")) {
                part = part.trim();
                if (part.regionMatches(true, 0, "charset=", 0, 8)) {
                    return part.substring(8).replace("\"", "").trim();
                }
            }
        }
        return "UTF-8";
    }
}
