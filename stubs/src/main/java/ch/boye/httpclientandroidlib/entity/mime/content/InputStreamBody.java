// Stand-in for ch.boye.httpclientandroidlib.entity.mime.content.InputStreamBody (httpmime in HttpClient 4.x for
// Android): a file part read from a stream, members used here only.
package ch.boye.httpclientandroidlib.entity.mime.content;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class InputStreamBody implements ContentBody {
    private final InputStream in;
    private final String filename;

    public InputStreamBody(InputStream in, String filename) {
        this.in = in;
        this.filename = filename;
    }

    public String getMimeType() {
        return "application/octet-stream";
    }

    public String getFilename() {
        return filename;
    }

    /** Reads the stream to its end; the caller closes it. */
    public void writeTo(OutputStream out) throws IOException {
        // Unlike the library, which closes the stream once it is written, this leaves it open.
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
