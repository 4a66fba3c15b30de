package com.wellaza.android.api;

/**
 * Base class for receiving callbacks during the lifecycle of an {@link com.wellaza.android.api.request.AbstractRequest}.
 */
public abstract class AbstractApiCallbacks {
    /**
     * Called when the request succeeded.
     *
     * @param apiObject the object parsed from the response
     */
    protected abstract void onSuccess(Object apiObject);

    /**
     * Called when the request resulted in an error.
     *
     * @param apiResponse the response carrying the error
     */
    protected void onError(ApiResponse apiResponse) {
        // Do nothing.
    }


    /**
     * Called when the loader for the request is created, before the request starts loading.
     */
    public void onStart() {
        // Do nothing.
    }

    /**
     * Called when the {@link com.wellaza.android.api.request.AbstractRequest} has finished loading, before the result is delivered.
     */
    public void onFinish() {
        // Do nothing.
    }
}
