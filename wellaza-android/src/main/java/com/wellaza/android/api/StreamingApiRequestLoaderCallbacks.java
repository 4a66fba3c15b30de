/*
 * Loader callbacks for a streaming API request. The constructor hands the context, request and
 * callbacks to ApiRequestLoaderCallbacks and also keeps the request under its streaming type.
 * onCreateLoader tells the API callbacks onStart, if any are set, then returns a
 * StreamingApiRequestLoaderCallbacks$1 built from this object and the context.
 */
package com.wellaza.android.api;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.Loader;

/**
 * {@link com.wellaza.android.api.ApiRequestLoaderCallbacks} for an
 * {@link com.wellaza.android.api.AbstractStreamingRequest}: its loader hands the response body to the
 * request's parseStream instead of mapping it to a tree.
 */
public class StreamingApiRequestLoaderCallbacks extends ApiRequestLoaderCallbacks {
    final AbstractStreamingRequest streamingRequest;

    public StreamingApiRequestLoaderCallbacks(Context context, AbstractStreamingRequest request,
            AbstractApiCallbacks callbacks) {
        super(context, request, callbacks);
        // Same object as the request given to super, held with its streaming type.
        this.streamingRequest = request;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // As in ApiRequestLoaderCallbacks, onStart fires before any loading begins.
        if (getApiCallbacks() != null) {
            getApiCallbacks().onStart();
        }
        return new StreamingApiRequestLoaderCallbacks$1(this, context);
    }
}
