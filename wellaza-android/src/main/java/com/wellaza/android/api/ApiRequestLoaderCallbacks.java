/*
 * Binds one AbstractRequest to the loader callbacks: creating the loader reports onStart and
 * returns the background loader, and delivering the result also destroys that loader.
 */
package com.wellaza.android.api;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.Loader;

import com.wellaza.android.api.request.AbstractRequest;

/**
 * {@link com.wellaza.android.api.BaseApiLoaderCallbacks} implementation bound to
 * a {@link com.wellaza.android.api.request.AbstractRequest} instance.
 */
public class ApiRequestLoaderCallbacks extends BaseApiLoaderCallbacks {
    /**
     * Package-visible so the background loader can read the request it runs.
     */
    final AbstractRequest request;

    public ApiRequestLoaderCallbacks(Context context, AbstractRequest request, AbstractApiCallbacks callbacks) {
        super(callbacks, context, request);
        this.request = request;
    }

    protected static void reset() {
    }

    /**
     * Delivers the result, then destroys this request's loader.
     */
    @Override
    public final void handleResult(Loader loader, ApiResponse apiResponse) {
        super.handleResult(loader, apiResponse);
        // Without this, LoaderManager would keep the loader under this id and could hand back the
        // old result instead of running the request again.
        request.getLoaderManager().destroyLoader(request.getLoaderId());
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        if (getApiCallbacks() != null) {
            // onStart is skipped when no callbacks were given.
            getApiCallbacks().onStart();
        }
        return new ApiRequestLoaderCallbacks$1(this, context);
    }
}
