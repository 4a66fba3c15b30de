package com.wellaza.android.api;

/**
 * HTTP status codes used by the API.
 */

public class HttpResponseCode {
    /**
     * These are plain HTTP status codes, compared with == against getStatusCode().
     */
    public static int HTTP_OK = 200;
    public static int HTTP_UNAUTHORIZED = 401;
    public static int HTTP_FORBIDDEN = 403;
    public static int HTTP_NOT_FOUND = 404;
    public static int HTTP_SERVER_ERROR = 500;
}
