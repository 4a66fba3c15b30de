/*
 * Loader that runs one API request off the main thread and turns it into an ApiResponse for the
 * owning ApiRequestLoaderCallbacks. It reads the request from that object, calls its preProcess,
 * sends it through executeRequest (which may refresh the token and retry once), maps the HTTP
 * reply, and on success lets the request parse the body into the success object.
 */
package com.wellaza.android.api;

import android.content.Context;

import ch.boye.httpclientandroidlib.HttpResponse;

import com.wellaza.android.api.request.AbstractRequest;
import com.wellaza.android.loader.ImmediateAsyncTaskLoaderAsyncTask;

/**
 * Loader that executes the request of an {@link com.wellaza.android.api.ApiRequestLoaderCallbacks}
 * in the background.
 */
final class ApiRequestLoaderCallbacks$1 extends ImmediateAsyncTaskLoaderAsyncTask {
    /**
     * Owner of this loader; supplies both the request and the HTTP execution with its
     * token-refresh retry.
     */
    final ApiRequestLoaderCallbacks callbacks;

    ApiRequestLoaderCallbacks$1(ApiRequestLoaderCallbacks callbacks, Context context) {
        super(context);
        this.callbacks = callbacks;
    }

    @Override
    public final Object loadInBackground() {
        return this.fetchResponse();
    }

    /**
     * Returns an error response rather than throwing when preProcess fails.
     */
    private final ApiResponse fetchResponse() {
        ApiResponse processedResponse = null;

        try {
            AbstractRequest request = callbacks.request;
            request.preProcess();

            HttpResponseWrapper httpResponseWrapper = callbacks.executeRequest();
            HttpResponse httpResponse = httpResponseWrapper.getHttpResponse();
            // A null HttpResponse in the wrapper makes fromHttpResponse throw inside its own try,
            // so it yields an error response with the default message.
            ObjectMappedApiResponse response = ObjectMappedApiResponse.fromHttpResponse(getContext(), httpResponse);
            processedResponse = response;

            if (response.isSuccess()) {
                // Only parsed when both the HTTP code and the body's meta status are 200.
                response.setSuccessObject(callbacks.request.parseResponse(response));
                response.setIsNetworkResponse(true);
                ApiRequestLoaderCallbacks.reset();
            }
        } catch (AbstractRequest.PreProcessException preProcessException) {
            preProcessException.printStackTrace();
            // fromErrorMessage puts the default message in place of a null exception message.
            processedResponse = ObjectMappedApiResponse.fromErrorMessage(preProcessException.getMessage());
            AbstractRequest.init();
        }

        return processedResponse;
    }

    @Override
    protected final void onStartLoading() {
        super.onStartLoading();
    }

    @Override
    protected final void onStopLoading() {
        super.onStopLoading();
    }
}
