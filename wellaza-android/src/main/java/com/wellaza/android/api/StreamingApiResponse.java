/*
 * Carries the result of a streamed API call in plain fields that the setters fill. isSuccess
 * combines the error message and meta status with the response code kept by ApiResponse. No field
 * ever feeds the map methods, so callers read the parsed result only through getSuccessObject.
 */
package com.wellaza.android.api;

import org.codehaus.jackson.JsonNode;

/**
 * Response of an {@link AbstractStreamingRequest}. The body is parsed token by token by the
 * request's parseStream, which stores its result as the success object; no JSON tree is kept, so
 * the map methods and getRootNode return null. The meta status and message are set by
 * {@link StreamingApiRequestLoaderCallbacks}.
 */
public class StreamingApiResponse extends ApiResponse {

    private Object successObject;
    private boolean networkResponse;
    private String errorMessage;
    private String errorTitle;
    /**
     * A body without a meta node counts as status 200, as in ObjectMappedApiResponse.
     */
    private int status = HttpResponseCode.HTTP_OK;
    private String statusMessage;

    @Override
    public <T> T mapTo(Class<T> cls) {
        return null;
    }

    @Override
    public <T> T mapField(String key, Class<T> cls) {
        return null;
    }

    @Override
    public <T> T mapNestedField(String key1, String key2, Class<T> cls) {
        return null;
    }

    /**
     * Same rule as ObjectMappedApiResponse: no error message, response code 200 and status 200.
     */
    @Override
    public boolean isSuccess() {
        // Any non-null error message fails the response whatever the codes say.
        if (errorMessage != null) {
            return false;
        }
        // A null response code counts as failure, and testing it first keeps the comparison from
        // unboxing null. Example: response code 200 with status 500 gives false.
        Integer responseCode = getResponseCode();
        return responseCode != null && responseCode == HttpResponseCode.HTTP_OK
                && status == HttpResponseCode.HTTP_OK;
    }

    /**
     * Error fields come only with non-200 replies, which are not streamed; always "".
     */
    @Override
    public String getError() {
        return "";
    }

    @Override
    public String getErrorDescription() {
        return "";
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String getErrorTitle() {
        return errorTitle;
    }

    @Override
    public JsonNode getRootNode() {
        return null;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public String getStatusMessage() {
        return statusMessage;
    }

    @Override
    public Object getSuccessObject() {
        return successObject;
    }

    @Override
    public void setIsNetworkResponse(boolean isNetworkResponse) {
        this.networkResponse = isNetworkResponse;
    }

    @Override
    public void setSuccessObject(Object successObject) {
        // Stored as given; the same object comes back from getSuccessObject.
        this.successObject = successObject;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setErrorTitle(String errorTitle) {
        this.errorTitle = errorTitle;
    }

    /**
     * Replaces the default 200; any other value makes isSuccess false even when the HTTP response
     * code is 200.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }
}
