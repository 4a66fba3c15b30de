/*
 * Sends a request to a fixed path in the background and only logs the status line of the reply.
 * Each send() starts a new thread. On that thread it builds fresh params, lets subclasses fill
 * them through prepareParams(), resolves the URL and runs the request through the shared
 * ApiHttpClient.
 */
package com.wellaza.android.api.request;

import ch.boye.httpclientandroidlib.HttpResponse;

import com.wellaza.android.AppContext;
import com.wellaza.android.api.ApiHttpClient;
import com.wellaza.android.api.ApiUrlHelper;
import com.wellaza.android.api.RequestParams;
import com.wellaza.android.util.Log;

public class NoResultRequest {
    final String path;

    public NoResultRequest(String path) {
        this.path = path;
    }

    public final void send() {
        // A new thread is started on every call, and nothing waits for it, so send() returns at
        // once.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                // Fresh params are created for each send, so values never carry over between
                // calls.
                RequestParams params = new RequestParams();
                prepareParams(params);
                ApiHttpClient client = ApiHttpClient.getInstance(AppContext.getContext());
                String url = ApiUrlHelper.buildAndroidUrl(path);
                HttpResponse response = client.execute(url, params);
                // When there is no response or no status line, "unkown" is logged in place of the
                // status.
                Log.logDebug(
                        NoResultRequest.class.getSimpleName(),
                        "Response code for path: "
                                + url
                                + ", "
                                + ((response == null || response.getStatusLine() == null) ? "unkown" : response
                                        .getStatusLine().toString()));
            }
        }).start();
    }

    /**
     * Hook for subclasses to add params. It runs on the background thread, once per send().
     */
    public void prepareParams(RequestParams params) {
    }
}
