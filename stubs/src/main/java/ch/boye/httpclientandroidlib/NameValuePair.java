// Stand-in for ch.boye.httpclientandroidlib.NameValuePair (HttpClient 4.x for Android), members used here only.
package ch.boye.httpclientandroidlib;

public interface NameValuePair {

    String getName();

    String getValue();
}
