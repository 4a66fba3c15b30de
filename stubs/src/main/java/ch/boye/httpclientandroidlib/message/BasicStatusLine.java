// Stand-in for ch.boye.httpclientandroidlib.message.BasicStatusLine (HttpClient 4.x for Android); the protocol
// version is always HTTP/1.1.
package ch.boye.httpclientandroidlib.message;

import ch.boye.httpclientandroidlib.StatusLine;

public class BasicStatusLine implements StatusLine {
    private final int statusCode;
    private final String reasonPhrase;

    public BasicStatusLine(int statusCode, String reasonPhrase) {
        // Negative codes are kept; the library rejects them with IllegalArgumentException.
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public String toString() {
        return "HTTP/1.1 " + statusCode + (reasonPhrase != null ? " " + reasonPhrase : "");
    }
}
