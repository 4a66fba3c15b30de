/*
 * Follows or unfollows a blog with a POST to "blog/follow", and requires a logged-in user.
 * setFollow() puts the blog URL and the flag into the params, then reloads. parseResponse()
 * returns null, so callbacks receive no parsed object.
 */
package com.wellaza.android.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;

import com.wellaza.android.api.AbstractApiCallbacks;
import com.wellaza.android.api.ApiHttpClient;
import com.wellaza.android.api.ApiResponse;
import com.wellaza.android.api.RequestParams;

public class FollowRequest extends AbstractRequest {

    public FollowRequest(Context context, LoaderManager loaderManager,
            AbstractApiCallbacks callbacks) {
        super(context, loaderManager, 0, callbacks);
    }

    @Override
    public final boolean requiresLogin() {
        // Unlike the like request, following needs a logged-in user.
        return true;
    }

    @Override
    public final Object parseResponse(ApiResponse apiResponse) {
        return null;
    }

    @Override
    protected final String getApiPath() {
        return "blog/follow";
    }

    @Override
    protected final HttpUriRequest buildRequest(String url, RequestParams params) {
        return ApiHttpClient.createPostRequest(url, params);
    }

    public final void setFollow(String url, boolean isFollow) {
        RequestParams params = getParams();
        params.put("blogUrl", url);
        // The boolean is sent as the text "true" or "false".
        params.put("isFollow", String.valueOf(isFollow));

        // The params must be set before reload(), because buildRequest() posts them.
        super.reload();
    }
}
