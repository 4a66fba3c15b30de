/*
 * Collects request parameters in two insertion-ordered maps, one for text fields and one for
 * stream parts. ApiHttpClient.get uses getParamString to extend the URL, while createPostRequest
 * takes getEntity once to build the body. Whether that body is a plain form or multipart depends
 * only on whether a stream part was put by then.
 */
package com.wellaza.android.api;

import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.NameValuePair;
import ch.boye.httpclientandroidlib.client.entity.UrlEncodedFormEntity;
import ch.boye.httpclientandroidlib.entity.mime.MultipartEntity;
import ch.boye.httpclientandroidlib.entity.mime.content.InputStreamBody;
import ch.boye.httpclientandroidlib.entity.mime.content.StringBody;
import ch.boye.httpclientandroidlib.message.BasicNameValuePair;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Request parameters: text fields, sent as a query string or a UTF-8 form body, and stream parts,
 * which turn the body into multipart/form-data. Fields keep the order they were put in; putting a
 * name again replaces its value. Null names or values are ignored.
 */
public class RequestParams {
    /**
     * Used for the query string, the form body and the multipart text parts alike.
     */
    private static final String ENCODING = "UTF-8";

    private final Map<String, String> urlParams = new LinkedHashMap<String, String>();
    /**
     * Only getEntity reads these; getParamString leaves them out of a query string.
     */
    private final Map<String, InputStreamBody> streamParams = new LinkedHashMap<String, InputStreamBody>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            // Putting an existing key replaces the value but keeps its first position in the
            // order.
            urlParams.put(key, value);
        }
    }

    /**
     * A file part; the stream is read when the request is sent, and closing it is the caller's
     * job.
     */
    public void put(String key, InputStream stream, String fileName) {
        if (key != null && stream != null) {
            // Putting the same key again replaces the earlier part while keeping its position.
            streamParams.put(key, new InputStreamBody(stream, fileName));
        }
    }

    public String get(String key) {
        // Returns only text fields, so a stream part's key gives null.
        return urlParams.get(key);
    }

    /**
     * The text fields URL-encoded in UTF-8, e.g. "a=1&b=2"; empty when there are none.
     */
    public String getParamString() {
        StringBuilder paramString = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : urlParams.entrySet()) {
                if (paramString.length() > 0) {
                    paramString.append('&');
                }
                // E.g. key "q" with value "a b&c" encodes to "q=a+b%26c": spaces become + and
                // reserved characters become percent escapes.
                paramString.append(URLEncoder.encode(entry.getKey(), ENCODING)).append('=')
                        .append(URLEncoder.encode(entry.getValue(), ENCODING));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is supported on every Java platform, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        return paramString.toString();
    }

    /**
     * The body of a POST: a form of the text fields, or multipart/form-data (text fields first,
     * then the stream parts) once a stream part was put.
     */
    HttpEntity getEntity() {
        try {
            // With no stream parts the body is a plain urlencoded form; a single stream part
            // switches every field to multipart.
            if (streamParams.isEmpty()) {
                List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                for (Map.Entry<String, String> entry : urlParams.entrySet()) {
                    pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                }
                return new UrlEncodedFormEntity(pairs, ENCODING);
            }
            MultipartEntity multipartEntity = new MultipartEntity();
            for (Map.Entry<String, String> entry : urlParams.entrySet()) {
                // Text parts carry a UTF-8 charset so non-ASCII values keep their encoding in the
                // multipart body.
                multipartEntity.addPart(entry.getKey(), new StringBody(entry.getValue(), Charset.forName(ENCODING)));
            }
            for (Map.Entry<String, InputStreamBody> entry : streamParams.entrySet()) {
                multipartEntity.addPart(entry.getKey(), entry.getValue());
            }
            return multipartEntity;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
