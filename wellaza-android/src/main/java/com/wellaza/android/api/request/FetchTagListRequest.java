/*
 * Fetches one page of tags with a streaming GET and fills a TagListResponse. The "response" value
 * is read as a bare array of tags. The path joins the subclass path, a per-page count from the
 * fragment and, after fetchPaged(), a page number above 1. The total count is set from the number
 * of tags parsed in this reply.
 */
package com.wellaza.android.api.request;

import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;

import com.wellaza.android.api.AbstractStreamingApiCallbacks;
import com.wellaza.android.api.AbstractStreamingRequest;
import com.wellaza.android.api.ApiHttpClient;
import com.wellaza.android.api.RequestParams;
import com.wellaza.android.api.StreamingApiResponse;
import com.wellaza.android.fragment.BaseWellazaListFragment;
import com.wellaza.android.model.TagInfo;
import com.wellaza.android.model.TagListResponse;
import com.wellaza.android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public abstract class FetchTagListRequest extends AbstractStreamingRequest {

    private BaseWellazaListFragment fragment;
    /**
     * Set by fetchPaged() and never cleared, so later reloads keep adding the fragment's page when
     * it is above 1.
     */
    private boolean pageRequested = false;

    public FetchTagListRequest(BaseWellazaListFragment fragment,
            AbstractStreamingApiCallbacks callbacks) {
        super(fragment.getActivity(), fragment.getLoaderManager(), callbacks);
        this.fragment = fragment;
    }

    @Override
    public final boolean requiresLogin() {
        return false;
    }

    public final void fetchPaged() {
        // Set before reload() so that the path built during the reload includes the page.
        pageRequested = true;
        reload();
    }

    @Override
    protected final HttpUriRequest buildRequest(String url, RequestParams params) {
        return ApiHttpClient.createGetRequest(url);
    }

    @Override
    protected String getApiPath() {
        // Example: per-page count 10 and page 2 after fetchPaged() give "<path>?count=10&page=2".
        return String.format("%s%s%s", getRequestPath(), getCountString(), getCurrentPageString());
    }

    @Override
    public final void parseStream(String fieldName, JsonParser jp, StreamingApiResponse response)
            throws IOException {
        TagListResponse tagListResponse = (TagListResponse) response.getSuccessObject();
        if (tagListResponse == null) {
            tagListResponse = new TagListResponse();
            response.setSuccessObject(tagListResponse);
        }
        if ("response".equals(fieldName)) {
            // Moves onto the array's START_ARRAY token. Each pass of the loop below then starts at
            // one tag.
            jp.nextToken();

            List<TagInfo> tags = new ArrayList<TagInfo>();

            while (jp.nextToken() != JsonToken.END_ARRAY) {
                TagInfo tag = null;
                try {
                    tag = TagInfo.parse(jp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A tag that failed or parsed to null is logged and skipped, so the list may have
                // fewer entries than the array.
                if (tag == null) {
                    Log.logDebug("FetchTagListRequest", "tag is null");
                    continue;
                }
                tags.add(tag);
            }
            tagListResponse.setItems(tags);
            // The total is the number of tags kept from this reply, not a count sent by the
            // server. With 20 array entries and one failure, the total is 19.
            tagListResponse.setTotalCount(tags.size());
        }
    }

    protected abstract String getRequestPath();

    public String getCountString() {
        int listPerPageCount = 0;
        if (fragment != null) {
            listPerPageCount = fragment.getListPerPageCount();
        }
        // Uses 20 when the fragment is null or its per-page count is zero or less.
        return String.format("?count=%s", (listPerPageCount > 0 ? listPerPageCount : 20));
    }

    public String getCurrentPageString() {
        int currentPage = 0;
        if (fragment != null) {
            currentPage = fragment.getCurrentPage();
        }
        // Empty for page 1 or lower, so only later pages are named in the URL.
        return (pageRequested && currentPage > 1 ? String.format("&page=%d", currentPage) : "");
    }
}
