// Stand-in for ch.boye.httpclientandroidlib.entity.mime.content.ContentBody (httpmime in HttpClient 4.x for Android),
// members used here only.
package ch.boye.httpclientandroidlib.entity.mime.content;

import java.io.IOException;
import java.io.OutputStream;

public interface ContentBody {

    String getMimeType();

    /** Null for a plain field. */
    String getFilename();

    void writeTo(OutputStream out) throws IOException;
}
