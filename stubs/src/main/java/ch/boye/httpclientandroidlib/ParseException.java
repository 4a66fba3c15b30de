// Stand-in for ch.boye.httpclientandroidlib.ParseException (HttpClient 4.x for Android).
package ch.boye.httpclientandroidlib;

/**
 * Only the no-argument constructor exists here; the library class also takes a message.
 */
public class ParseException extends RuntimeException {

    private static final long serialVersionUID = 1L;
}
