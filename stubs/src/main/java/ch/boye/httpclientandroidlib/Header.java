// Stand-in for ch.boye.httpclientandroidlib.Header (HttpClient 4.x for Android), members used here only.
package ch.boye.httpclientandroidlib;

public interface Header {

    String getName();

    String getValue();
}
