// Stand-in for ch.boye.httpclientandroidlib.client.ClientProtocolException (HttpClient 4.x for Android).
package ch.boye.httpclientandroidlib.client;

import java.io.IOException;

/**
 * Only the no-argument constructor exists here; the library class also takes a message, a cause,
 * or both.
 */
public class ClientProtocolException extends IOException {

    private static final long serialVersionUID = 1L;
}
