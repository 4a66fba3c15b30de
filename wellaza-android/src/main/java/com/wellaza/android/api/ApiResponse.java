/*
 * Declares what every API result must answer (mapping of the parsed body, error strings, the meta
 * status and a success object), while this base class stores only the HTTP status line, which the
 * loaders set with setStatusLine.
 */
package com.wellaza.android.api;

import ch.boye.httpclientandroidlib.StatusLine;

import org.codehaus.jackson.JsonNode;

/**
 * Result of an API call as the loaders hand it to {@link BaseApiLoaderCallbacks}. The HTTP status
 * line is kept here; how the body is read (a mapped tree or a stream) is up to the subclass.
 */
public abstract class ApiResponse {

    /**
     * Used when no response could be read at all (no connection, unreadable body).
     */
    public static final String ERROR_DEFAULT_MESSAGE = "Network error. Please try again.";

    /**
     * Used when the server answered with an error but gave no message.
     */
    public static final String ERROR_DEFAULT_UNEXPECTED_MESSAGE = "An unexpected error occurred.";

    /**
     * Null until setStatusLine is called, which getResponseCode turns into a null code.
     */
    private StatusLine statusLine;

    public abstract <T> T mapTo(Class<T> cls);

    public abstract <T> T mapField(String key, Class<T> cls);

    public abstract <T> T mapNestedField(String key1, String key2, Class<T> cls);

    public abstract boolean isSuccess();

    public abstract String getError();

    public abstract String getErrorDescription();

    public abstract String getErrorMessage();

    public abstract String getErrorTitle();

    public abstract JsonNode getRootNode();

    /**
     * Kept apart from getResponseCode: the streaming loader fills this from the body's meta
     * status, so an HTTP 200 reply can still report another status here.
     */
    public abstract int getStatus();

    public abstract String getStatusMessage();

    public abstract Object getSuccessObject();

    public abstract void setIsNetworkResponse(boolean isNetworkResponse);

    public abstract void setSuccessObject(Object successObject);

    public void setStatusLine(StatusLine statusLine) {
        this.statusLine = statusLine;
    }

    /**
     * The HTTP status code, or null when the response has no status line (an error built without a
     * network response).
     */
    public Integer getResponseCode() {
        // Boxed so that a missing status line can be told apart from any real code.
        return statusLine == null ? null : Integer.valueOf(statusLine.getStatusCode());
    }

    /**
     * Runs just before the response reaches {@link AbstractApiCallbacks#onError}. The message and
     * title are already set when the response is built, so there is nothing left to prepare here.
     */
    public void prepareError() {
    }
}
