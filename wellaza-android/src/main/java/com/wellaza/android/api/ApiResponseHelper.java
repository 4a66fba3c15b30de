/*
 * Sends GET, POST and DELETE requests through the shared ApiHttpClient, retrying once with a fresh
 * access token when the server rejects the current one. Each public method goes through
 * executeWithRetry, which calls executeRequest once and, only for a 401 whose body names
 * invalid_token and after a refresh that returns a token, calls it a second time.
 */
package com.wellaza.android.api;

import android.content.Context;
import android.text.TextUtils;

import ch.boye.httpclientandroidlib.HttpResponse;

import com.wellaza.android.AppContext;
import com.wellaza.android.model.HttpError;
import com.wellaza.android.service.AuthHelper;
import com.wellaza.android.util.StringUtils;

import java.io.FileInputStream;

/**
 * Utility class that wraps {@code ApiHttpClient} and
 * handles access token refresh.
 */
public class ApiResponseHelper {

    public static HttpResponse get(String url, RequestParams requestParams) {
        return executeWithRetry("GET", url, requestParams);
    }

    public static HttpResponse post(String url, RequestParams requestParams) {
        return executeWithRetry("POST", url, requestParams);
    }

    /**
     * No parameters are passed because the DELETE branch never reads them.
     */
    public static HttpResponse delete(String url) {
        return executeWithRetry("DELETE", url, null);
    }

    /**
     * Returns null for any method other than GET, POST or DELETE.
     */
    private static HttpResponse executeRequest(String method, String url, RequestParams requestParams) {

        HttpResponse httpResponse = null;

        if (StringUtils.isEqual(method, "GET")) {
            httpResponse = ApiHttpClient.getInstance(AppContext.getContext()).get(url, requestParams);
        } else if (StringUtils.isEqual(method, "POST")) {
            // A non-empty image_path parameter makes the file at that path be sent as the image
            // part.
            String imagePath = requestParams.get("image_path");
            if (!TextUtils.isEmpty(imagePath)) {
                try {
                    FileInputStream fileInputStream = new FileInputStream(imagePath);
                    requestParams.put("image", fileInputStream, "file");
                    httpResponse = ApiHttpClient.getInstance(AppContext.getContext()).post(url, requestParams);
                    fileInputStream.close();
                } catch (Exception e) {
                    // Any failure opening the file or posting leaves the result null.
                    e.printStackTrace();
                }
            } else {
                httpResponse = ApiHttpClient.getInstance(AppContext.getContext()).post(url, requestParams);
            }
        } else if (StringUtils.isEqual(method, "DELETE")) {
            httpResponse = ApiHttpClient.getInstance(AppContext.getContext()).delete(url);
        }

        return httpResponse;
    }

    private static HttpResponse executeWithRetry(String method, String url, RequestParams requestParams) {
        Context context = AppContext.getContext();
        HttpResponse httpResponse = executeRequest(method, url, requestParams);

        // A null response counts as status 0, so it is returned as is without a retry.
        if ((httpResponse != null ? httpResponse.getStatusLine().getStatusCode() : 0) == HttpResponseCode.HTTP_UNAUTHORIZED) {
            ObjectMappedApiResponse objectMappedApiResponse = ObjectMappedApiResponse.fromHttpResponse(context, httpResponse);
            HttpError httpError = (HttpError) objectMappedApiResponse.mapTo(HttpError.class);

            // refresh the access token and retry if the previous access token is invalid
            if (httpError != null && StringUtils.isEqual(httpError.getError(), "invalid_token")
                    && AuthHelper.getInstance().refreshAccessToken() != null) {
                // Only one retry: a second 401 is returned to the caller unchanged.
                httpResponse = executeRequest(method, url, requestParams);
            }
        }

        return httpResponse;
    }

    /**
     * Only an exact 200 counts; a 201 or 204 gives false.
     */
    public static boolean isSuccessful(HttpResponse httpResponse) {
        return httpResponse != null && httpResponse.getStatusLine() != null &&
                httpResponse.getStatusLine().getStatusCode() == HttpResponseCode.HTTP_OK;
    }

}
