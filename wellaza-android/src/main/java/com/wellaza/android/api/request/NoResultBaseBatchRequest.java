/*
 * Posts a batch string to "batch" and ignores the reply. No callbacks are registered and
 * parseResponse() returns null. performBatch() logs the batch, stores it in the params under
 * "batch", and reloads.
 */
package com.wellaza.android.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;

import com.wellaza.android.api.ApiHttpClient;
import com.wellaza.android.api.ApiResponse;
import com.wellaza.android.api.RequestParams;
import com.wellaza.android.util.Log;

public class NoResultBaseBatchRequest extends AbstractRequest {
    public NoResultBaseBatchRequest(Context context, LoaderManager loaderManager) {
        // Passes no loading message and null callbacks, so nothing is reported back to the caller.
        super(context, loaderManager, 0, null);
    }

    @Override
    public final boolean requiresLogin() {
        return false;
    }

    @Override
    public final Object parseResponse(ApiResponse apiResponse) {
        return null;
    }

    @Override
    protected final String getApiPath() {
        return "batch";
    }

    @Override
    protected final HttpUriRequest buildRequest(String url, RequestParams params) {
        return ApiHttpClient.createPostRequest(url, params);
    }

    public final void performBatch(String batchRequestString) {
        // The full batch string is written to the debug log before it is sent.
        Log.logDebug("NoResultBaseBatchRequest", "perform(), batchRequestString="
                + batchRequestString);
        RequestParams params = getParams();
        // Must be stored before reload(), because buildRequest() posts these params.
        params.put("batch", batchRequestString);

        super.reload();
    }

    public String getJsonFieldName() {
        return "batch";
    }
}
