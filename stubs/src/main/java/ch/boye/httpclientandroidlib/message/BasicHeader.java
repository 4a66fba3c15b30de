// Stand-in for ch.boye.httpclientandroidlib.message.BasicHeader (HttpClient 4.x for Android).
package ch.boye.httpclientandroidlib.message;

import ch.boye.httpclientandroidlib.Header;

public class BasicHeader implements Header {
    private final String name;
    private final String value;

    public BasicHeader(String name, String value) {
        // A null name is kept; the library rejects it.
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
