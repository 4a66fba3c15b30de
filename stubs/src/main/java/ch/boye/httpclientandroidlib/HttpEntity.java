// Stand-in for ch.boye.httpclientandroidlib.HttpEntity (HttpClient 4.x for Android), members used here only.
package ch.boye.httpclientandroidlib;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface HttpEntity {

    /** -1 when unknown. */
    long getContentLength();

    /** Null when unknown. */
    Header getContentType();

    InputStream getContent() throws IOException;

    void writeTo(OutputStream outstream) throws IOException;
}
