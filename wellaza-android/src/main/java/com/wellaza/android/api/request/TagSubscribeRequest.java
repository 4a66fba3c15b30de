/*
 * Watches or unwatches a tag through tag/watch, without requiring login. watchTag stores the tag
 * and the flag, then reloads. parseResponse yields null for every response, so no parsed data
 * reaches the callbacks.
 */
package com.wellaza.android.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;

import com.wellaza.android.api.AbstractApiCallbacks;
import com.wellaza.android.api.ApiHttpClient;
import com.wellaza.android.api.ApiResponse;
import com.wellaza.android.api.RequestParams;

/**
 * 关注标签<br/>
 * 
 */
public class TagSubscribeRequest extends AbstractRequest {

    public TagSubscribeRequest(Context context, LoaderManager loaderManager,
        AbstractApiCallbacks callbacks) {
        super(context, loaderManager, 0, callbacks);
    }

    @Override
    protected final HttpUriRequest buildRequest(String url, RequestParams params) {
        return ApiHttpClient.createRequest(url, params);
    }

    @Override
    public final Object parseResponse(final ApiResponse response) {
        // No response content is mapped; the result is null whatever the server returns.
        return null;
    }

    @Override
    public final boolean requiresLogin() {
        return false;
    }

    @Override
    protected final String getApiPath() {
        return "tag/watch";
    }

    /**
     * 关注
     * 
     * @param tag 标签
     * @param isWatch 关注/取消
     */
    public final void watchTag(final String tag, final boolean isWatch) {
        final RequestParams params = getParams();

        // Both values are put without any emptiness check, and isWatch is sent as the text true or
        // false.
        params.put("tag", tag);
        params.put("isWatch", String.valueOf(isWatch));
        super.reload();
    }
}
