/*
 * Loads a single post with a GET to "post", passing the request params as the query string, and
 * maps the "response" field of the reply to a FeedInfo. loadPost() stores the id in the params and
 * reloads. getApiPath() then reads those params back when the URL is built.
 */
package com.wellaza.android.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;

import com.wellaza.android.api.AbstractApiCallbacks;
import com.wellaza.android.api.ApiHttpClient;
import com.wellaza.android.api.ApiResponse;
import com.wellaza.android.api.RequestParams;
import com.wellaza.android.model.FeedInfo;

public class FetchPostRequest extends AbstractRequest {

    public FetchPostRequest(Context context, LoaderManager loaderManager,
            AbstractApiCallbacks callbacks) {
        super(context, loaderManager, 0, callbacks);
    }

    @Override
    public final Object parseResponse(ApiResponse response) {
        // Returns null both when there is no response and when the "response" field does not map
        // to a FeedInfo.
        if (response != null) {
            FeedInfo feedInfo = response.mapField("response", FeedInfo.class);
            if (feedInfo != null) {
                return feedInfo;
            }
        }
        return null;
    }

    @Override
    protected final String getApiPath() {
        StringBuilder apiPath = new StringBuilder();
        apiPath.append("post");
        apiPath.append("?");
        // The query comes from the shared params, so it holds whatever loadPost() last put there.
        apiPath.append(getParams().getParamString());
        return apiPath.toString();
    }

    @Override
    protected final HttpUriRequest buildRequest(String url, RequestParams params) {
        return ApiHttpClient.createGetRequest(url);
    }

    public final void loadPost(String id) {
        // The id must be in the params before reload(), because getApiPath() reads them when
        // building the URL.
        getParams().put("postId", id);
        super.reload();
    }
}
