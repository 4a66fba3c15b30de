// Stand-in for ch.boye.httpclientandroidlib.StatusLine (HttpClient 4.x for Android), members used here only.
package ch.boye.httpclientandroidlib;

public interface StatusLine {

    int getStatusCode();
}
