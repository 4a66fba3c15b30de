// Stand-in for ch.boye.httpclientandroidlib.client.entity.UrlEncodedFormEntity (HttpClient 4.x for Android): form
// fields as an application/x-www-form-urlencoded body.
package ch.boye.httpclientandroidlib.client.entity;

import ch.boye.httpclientandroidlib.NameValuePair;
import ch.boye.httpclientandroidlib.entity.ByteArrayEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class UrlEncodedFormEntity extends ByteArrayEntity {

    public UrlEncodedFormEntity(List<? extends NameValuePair> parameters, String encoding)
            throws UnsupportedEncodingException {
        super(format(parameters, encoding).getBytes("US-ASCII"));
        setContentType("application/x-www-form-urlencoded; charset=" + encoding);
    }

    private static String format(List<? extends NameValuePair> parameters, String encoding)
            throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        for (NameValuePair parameter : parameters) {
            if (result.length() > 0) {
                result.append('&');
            }
            result.append(URLEncoder.encode(parameter.getName(), encoding));
            if (parameter.getValue() != null) {
                result.append('=').append(URLEncoder.encode(parameter.getValue(), encoding));
            }
        }
        return result.toString();
    }
}
