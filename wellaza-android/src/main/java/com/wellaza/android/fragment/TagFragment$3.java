/*
 * Batch request that TagFragment.loadFeeds uses to fetch the subscribed-tag list and the hot-tag
 * list in one call. Its only override is the request path, "batch"; the list fragment and the
 * callbacks pass straight through to FetchTagBatchRequest.
 */
package com.wellaza.android.fragment;

import com.wellaza.android.api.AbstractStreamingApiCallbacks;
import com.wellaza.android.api.request.FetchTagBatchRequest;

final class TagFragment$3 extends FetchTagBatchRequest {

    final TagFragment fragment;

    TagFragment$3(TagFragment tagfragment, BaseWellazaListFragment basediandianlistfragment, AbstractStreamingApiCallbacks abstractstreamingapicallbacks)
    {
        super(basediandianlistfragment, abstractstreamingapicallbacks);
    	fragment = tagfragment;
    }

    @Override
    protected final String getRequestPath() {
        return "batch";
    }
}
