/*
 * Sends a batch of tag operations as a POST whose params carry a "batch" value, and streams the
 * reply into a TagBatchResponse. loadBatch() stores the batch string and reloads. Subclasses
 * supply only the request path. parseStream() reads the "response" value as an array of
 * BatchResponse items.
 */
package com.wellaza.android.api.request;

import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;

import com.wellaza.android.api.AbstractStreamingApiCallbacks;
import com.wellaza.android.api.AbstractStreamingRequest;
import com.wellaza.android.api.ApiHttpClient;
import com.wellaza.android.api.RequestParams;
import com.wellaza.android.api.StreamingApiResponse;
import com.wellaza.android.fragment.BaseWellazaListFragment;
import com.wellaza.android.model.BatchResponse;
import com.wellaza.android.model.TagBatchResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public abstract class FetchTagBatchRequest extends AbstractStreamingRequest {

    public FetchTagBatchRequest(BaseWellazaListFragment fragment,
            AbstractStreamingApiCallbacks callbacks) {
        super(fragment.getActivity(), fragment.getLoaderManager(), callbacks);
    }

    @Override
    public final boolean requiresLogin() {
        return false;
    }

    @Override
    protected final HttpUriRequest buildRequest(String url, RequestParams params) {
        // POST is used so that the batch string travels in the params body, not in the URL.
        return ApiHttpClient.createPostRequest(url, params);
    }

    @Override
    protected final String getApiPath() {
        // The path is exactly the subclass path. No count or page is added.
        return String.format("%s", getRequestPath());
    }

    public final void loadBatch(String batch) {
        // Must be stored before reload(), because buildRequest() posts these params.
        getParams().put("batch", batch);
        super.reload();
    }

    @Override
    public final void parseStream(String fieldName, JsonParser jp, StreamingApiResponse response)
            throws IOException {
        // Created on the first call and stored back, so later calls reuse the same
        // TagBatchResponse.
        TagBatchResponse batchResponse = (TagBatchResponse) response.getSuccessObject();
        if (batchResponse == null) {
            batchResponse = new TagBatchResponse();
            response.setSuccessObject(batchResponse);
        }
        if ("response".equals(fieldName)) {

            List<BatchResponse> batchResponseList = new ArrayList<BatchResponse>();

            // No nextToken() is called before this loop. The first iteration moves onto the
            // array's first token, and the loop stops at the first END_ARRAY it reaches.
            while (jp.nextToken() != JsonToken.END_ARRAY) {
                BatchResponse itemResponse = null;
                try {
                    itemResponse = BatchResponse.parse(jp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Items that fail to parse or come back null are dropped, so the list can be
                // shorter than the array.
                if (itemResponse != null) {
                    batchResponseList.add(itemResponse);
                }
            }
            batchResponse.setBatchResponseList(batchResponseList);
        }
    }

    public String getJsonFieldName() {
        return "batch";
    }

    protected abstract String getRequestPath();
}
