/*
 * Requests the official blog by pointing the inherited BlogRequest at the "blog/official" path,
 * keeping all other behaviour of the parent.
 */
package com.wellaza.android.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.wellaza.android.api.AbstractApiCallbacks;

public class OfficialBlogRequest extends BlogRequest {
    public OfficialBlogRequest(Context context, LoaderManager loaderManager,
            AbstractApiCallbacks callbacks) {
        super(context, loaderManager, callbacks);
    }

    @Override
    protected final String getApiPath() {
        return "blog/official";
    }
}
