// Stand-in for ch.boye.httpclientandroidlib.entity.mime.content.StringBody (httpmime in HttpClient 4.x for Android),
// members used here only.
package ch.boye.httpclientandroidlib.entity.mime.content;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class StringBody implements ContentBody {
    private final byte[] content;
    private final Charset charset;

    public StringBody(String text, Charset charset) throws UnsupportedEncodingException {
        this.content = text.getBytes(charset.name());
        this.charset = charset;
    }

    public String getMimeType() {
        // Includes the charset, unlike the library, where getMimeType gives only text/plain.
        return "text/plain; charset=" + charset.name();
    }

    public String getFilename() {
        return null;
    }

    public void writeTo(OutputStream out) throws IOException {
        out.write(content);
    }
}
