/*
 * Sends the app's API calls over one shared DefaultHttpClient. Static helpers build GET and POST
 * requests, and every instance method (get, post, delete and their aliases execute and request)
 * ends in execute(HttpUriRequest), which adds the current Authorization header, runs the request
 * and buffers non-200 bodies. Callers reach the instance through getInstance, which reads it from
 * a Context's system services.
 */
package com.wellaza.android.api;

import android.content.Context;
import android.text.TextUtils;

import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.client.methods.HttpDelete;
import ch.boye.httpclientandroidlib.client.methods.HttpGet;
import ch.boye.httpclientandroidlib.client.methods.HttpPost;
import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;
import ch.boye.httpclientandroidlib.entity.BufferedHttpEntity;
import ch.boye.httpclientandroidlib.impl.client.DefaultHttpClient;

import com.wellaza.android.AppContext;
import com.wellaza.android.service.AuthHelper;

import java.io.IOException;

/**
 * The app's HTTP client, registered by WellaZaApplication as the service
 * "com.wellaza.android.api.ApiHttpClient". Every request carries the server's cookies from the
 * PersistentCookieStore and, while logged in, the Authorization header. The calls return null when
 * the request fails before a response arrives.
 */
public class ApiHttpClient {
    /**
     * Created once per instance and never replaced, so the cookie store set in the constructor
     * stays in use for every request.
     */
    private final DefaultHttpClient httpClient = new DefaultHttpClient();

    public ApiHttpClient(PersistentCookieStore cookieStore) {
        httpClient.setCookieStore(cookieStore);
    }

    /**
     * Tries the given context first, then its application context, so a context that does not
     * answer the service name still finds the instance the application registered; if neither has
     * it, the result is an IllegalStateException rather than null.
     */
    public static ApiHttpClient getInstance(Context context) {
        ApiHttpClient client = (ApiHttpClient) context.getSystemService("com.wellaza.android.api.ApiHttpClient");
        if (client == null) {
            client = (ApiHttpClient) context.getApplicationContext().getSystemService("com.wellaza.android.api.ApiHttpClient");
        }
        if (client == null) {
            throw new IllegalStateException("ApiHttpClient not available");
        }
        return client;
    }

    /**
     * The Authorization value is looked up through AppContext, so that is set before a request is
     * built, if the application has not set it yet.
     */
    public static void init(Context context) {
        // Only the first call stores a context and later calls leave it unchanged; the application
        // context is stored so no shorter-lived context is held.
        if (AppContext.getContext() == null) {
            AppContext.setContext(context.getApplicationContext());
        }
    }

    public static HttpUriRequest createGetRequest(String url) {
        return new HttpGet(url);
    }

    /**
     * The body is made from the params now; params put later are not sent.
     */
    public static HttpUriRequest createPostRequest(String url, RequestParams params) {
        HttpPost httpPost = new HttpPost(url);
        httpPost.setEntity(params.getEntity());
        return httpPost;
    }

    /**
     * Always a POST, exactly as createPostRequest.
     */
    public static HttpUriRequest createRequest(String url, RequestParams params) {
        return createPostRequest(url, params);
    }

    /**
     * The Authorization header is set on each run, so a retry after a token refresh sends the new
     * token.
     */
    public HttpResponse execute(HttpUriRequest request) {
        String authorization = AuthHelper.getInstance().getAuthorization();
        // A null or empty authorization leaves any Authorization header already on the request
        // untouched.
        if (!TextUtils.isEmpty(authorization)) {
            request.setHeader("Authorization", authorization);
        }
        try {
            HttpResponse response = httpClient.execute(request);
            // An error body is read twice (BaseApiLoaderCallbacks looks for the error field, then
            // ObjectMappedApiResponse reads it again), so it is kept in memory.
            if (response.getStatusLine().getStatusCode() != HttpResponseCode.HTTP_OK) {
                // A 200 body stays a one-shot stream, so whoever handles it must read it only
                // once.
                response.setEntity(new BufferedHttpEntity(response.getEntity()));
            }
            return response;
        } catch (IOException e) {
            // IOException, including protocol errors, becomes a null return; other runtime
            // exceptions from the client are not caught.
            e.printStackTrace();
            return null;
        }
    }

    public HttpResponse execute(String url) {
        return get(url);
    }

    /**
     * A POST of the params.
     */
    public HttpResponse execute(String url, RequestParams params) {
        return post(url, params);
    }

    public HttpResponse get(String url) {
        return execute(createGetRequest(url));
    }

    /**
     * A GET with the params appended to the URL's query.
     */
    public HttpResponse get(String url, RequestParams params) {
        String paramString = params != null ? params.getParamString() : "";
        if (!TextUtils.isEmpty(paramString)) {
            // E.g. url "items?id=3" with a=1 becomes "items?id=3&a=1", and "items" becomes
            // "items?a=1"; null or empty params leave the url as is.
            url = url + (url.indexOf("?") == -1 ? "?" : "&") + paramString;
        }
        return get(url);
    }

    /**
     * A form POST, or multipart/form-data when a stream part was put.
     */
    public HttpResponse post(String url, RequestParams params) {
        return execute(createPostRequest(url, params));
    }

    public HttpResponse delete(String url) {
        return execute(new HttpDelete(url));
    }

    public HttpResponse request(String url) {
        return get(url);
    }
}
