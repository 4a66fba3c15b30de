/*
 * Posts a private letter to the inbox/letter endpoint and requires a logged-in user. A caller
 * builds the request with callbacks, then calls sendLetter, which writes only the supplied values
 * into the request's parameters and then reloads. When the response arrives, parseResponse reads
 * the id nested under the response object and returns it as an Integer.
 */
package com.wellaza.android.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;

import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;

import com.wellaza.android.api.AbstractApiCallbacks;
import com.wellaza.android.api.ApiHttpClient;
import com.wellaza.android.api.ApiResponse;
import com.wellaza.android.api.RequestParams;
import com.wellaza.android.util.Log;

/**
 * 发送私信API<br/>
 * 
 */
public class PostLetterRequest extends AbstractRequest {

    public PostLetterRequest(final Context context, final LoaderManager loaderManager,
        final AbstractApiCallbacks callbacks) {
        super(context, loaderManager, 0, callbacks);
    }

    @Override
    protected final HttpUriRequest buildRequest(final String url, final RequestParams params) {
        return ApiHttpClient.createRequest(url, params);
    }

    @Override
    public final Object parseResponse(final ApiResponse response) {
        Log.logDebug("PostLetterRequest", "processInBackground()");

        // Starts at 0 so a null response yields 0. When a response exists, whatever
        // mapNestedField returns replaces the default.
        Integer result = 0;
        if (response != null) {
            result = response.mapNestedField("response", "id", Integer.class);
        }

        return result;
    }

    @Override
    public final boolean requiresLogin() {
        return true;
    }

    @Override
    protected String getApiPath() {
        return "inbox/letter";
    }

    /**
     * 留言
     * 
     * @param replyToId 回复ID
     * @param receiveBlogUrl 接收留言的博客
     * @param content 留言内容
     */
    public final void sendLetter(final int replyToId, final String receiveBlogUrl,
        final String content) {
        // Each parameter is added only when it carries a value: sessionId only for a positive
        // replyToId (0 or below leaves it out), and receiveBlogUrl and content only when non-null
        // and non-empty.
        final RequestParams params = getParams();
        if (replyToId > 0) {
            params.put("sessionId", String.valueOf(replyToId));
        }
        if (!TextUtils.isEmpty(receiveBlogUrl)) {
            params.put("receiveBlogUrl", receiveBlogUrl);
        }
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }
        // Called last so that the parameters gathered above are already in place when the request
        // reloads.
        super.reload();
    }
}
