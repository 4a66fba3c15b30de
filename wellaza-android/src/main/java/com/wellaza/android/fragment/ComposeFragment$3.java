/*
 * Requests the blog list from the blog/list path and saves the returned items into the BlogStore
 * cache. ComposeFragment.onResume creates it and calls reload when neither the fragment nor the
 * store holds a list. The list is read from the "blogs" JSON field.
 */
package com.wellaza.android.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.wellaza.android.api.AbstractStreamingApiCallbacks;
import com.wellaza.android.api.StreamingApiResponse;
import com.wellaza.android.api.request.FetchBlogListRequest;
import com.wellaza.android.model.BlogListResponse;
import com.wellaza.android.service.BlogStore;

import java.util.List;

final class ComposeFragment$3 extends FetchBlogListRequest {
    
    final ComposeFragment fragment;

    ComposeFragment$3(ComposeFragment fragment, Context context, LoaderManager loaderManager, AbstractStreamingApiCallbacks callbacks)
    {
        super(context, loaderManager, callbacks);
        this.fragment = fragment;
    }

    @Override
    protected final String getBasePath()
    {
        return "blog/list";
    }

    @Override
    protected final String getApiPath()
    {
        return "blog/list";
    }

    @Override
    public final void handleResponse(StreamingApiResponse response)
    {
        // If either the success object or its item list is null, saveBlogs is not called.
        BlogListResponse blogListResponse = (BlogListResponse)response.getSuccessObject();
        if(blogListResponse != null)
        {
            List list = blogListResponse.getItems();
            if(list != null)
                BlogStore.getInstance(context).saveBlogs(list);
        }
    }

    @Override
    public final String getJsonFieldName()
    {
        // The list is read from this JSON field of the response.
        return "blogs";
    }
}
