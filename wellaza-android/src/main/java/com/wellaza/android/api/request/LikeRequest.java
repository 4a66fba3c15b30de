/*
 * Marks or unmarks a post as a favourite with a POST to "favor", and does not require login.
 * setFavorite() puts the post id and the flag into the params, then reloads. parseResponse()
 * returns null, so callbacks get no result object.
 */
package com.wellaza.android.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;

import com.wellaza.android.api.AbstractApiCallbacks;
import com.wellaza.android.api.ApiHttpClient;
import com.wellaza.android.api.ApiResponse;
import com.wellaza.android.api.RequestParams;

public class LikeRequest extends AbstractRequest {

    public LikeRequest(Context context, LoaderManager loaderManager,
            AbstractApiCallbacks callbacks) {
        super(context, loaderManager, 0, callbacks);
    }

    @Override
    public final boolean requiresLogin() {
        return false;
    }

    @Override
    public final Object parseResponse(ApiResponse apiResponse) {
        // No result is parsed from the reply, so callers only learn whether the request finished.
        return null;
    }

    @Override
    protected final String getApiPath() {
        return "favor";
    }

    @Override
    protected final HttpUriRequest buildRequest(String url, RequestParams params) {
        return ApiHttpClient.createPostRequest(url, params);
    }

    public final void setFavorite(String postid, boolean isFav) {
        RequestParams params = getParams();
        params.put("postId", postid);
        // The flag is sent as the text "true" or "false".
        params.put("isFav", String.valueOf(isFav));

        // reload() runs after both params are stored, because buildRequest() posts them.
        super.reload();
    }
}
