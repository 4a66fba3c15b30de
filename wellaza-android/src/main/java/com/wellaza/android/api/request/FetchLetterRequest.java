/*
 * Fetches one page of letters with a streaming GET and fills a LetterResponse with the parsed
 * items and the server's total count. The URL joins the subclass path, a per-page count from the
 * fragment and, once fetchPaged() has run, the fragment's current page. parseStream() acts only on
 * the "response" field. Inside it, it looks for the array named by getJsonFieldName() and for a
 * "count" value. The fragment is read again each time the path is built, so the page and count
 * come from its state at reload time.
 */
package com.wellaza.android.api.request;

import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;

import com.wellaza.android.api.AbstractStreamingApiCallbacks;
import com.wellaza.android.api.AbstractStreamingRequest;
import com.wellaza.android.api.ApiHttpClient;
import com.wellaza.android.api.RequestParams;
import com.wellaza.android.api.StreamingApiResponse;
import com.wellaza.android.fragment.BaseWellazaListFragment;
import com.wellaza.android.model.LetterInfo;
import com.wellaza.android.model.LetterResponse;
import com.wellaza.android.util.Log;
import com.wellaza.android.util.NumberUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public abstract class FetchLetterRequest extends AbstractStreamingRequest {

    private BaseWellazaListFragment fragment;
    /**
     * Starts false and is never cleared in this class, so after one fetchPaged() every later
     * reload adds the page parameter whenever the fragment's page is above 1.
     */
    private boolean pageRequested = false;

    public FetchLetterRequest(BaseWellazaListFragment fragment,
            AbstractStreamingApiCallbacks callbacks) {
        super(fragment.getActivity(), fragment.getLoaderManager(), callbacks);
        this.fragment = fragment;
    }

    @Override
    public final boolean requiresLogin() {
        return false;
    }

    public final void fetchPaged() {
        // Set before reload() so that getApiPath(), built during the reload, already sees it.
        pageRequested = true;
        reload();
    }

    @Override
    protected final HttpUriRequest buildRequest(String url, RequestParams params) {
        return ApiHttpClient.createGetRequest(url);
    }

    @Override
    protected String getApiPath() {
        // With per-page count 0 and current page 3 after fetchPaged(), this gives the request path
        // followed by "?count=20&page=3". The "?" comes from getCountString(), so getRequestPath()
        // must not carry its own query string.
        return String.format("%s%s%s", getRequestPath(), getCountString(), getCurrentPageString());
    }

    @Override
    public final void parseStream(String fieldName, JsonParser jp, StreamingApiResponse response)
            throws IOException {
        // The success object is created on the first call and reused on later calls, so every
        // field handled adds to one LetterResponse.
        LetterResponse letterResponse = (LetterResponse) response.getSuccessObject();
        if (letterResponse == null) {
            letterResponse = new LetterResponse();
            response.setSuccessObject(letterResponse);
        }
        if ("response".equals(fieldName)) {
            // Walks the tokens of the "response" object until an END_OBJECT token is reached.
            // Field names other than the list name and "count" are stepped over.
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String curName = jp.getCurrentName();
                if (getJsonFieldName().equals(curName)) {
                    // Moves onto the START_ARRAY token, so the inner loop's first nextToken()
                    // lands on the first element.
                    jp.nextToken();

                    List<LetterInfo> letterInfoList = new ArrayList<LetterInfo>();

                    while (jp.nextToken() != JsonToken.END_ARRAY) {
                        LetterInfo letterInfo = null;
                        try {
                            letterInfo = LetterInfo.parse(jp);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        letterInfoList.add(letterInfo);
                    }
                    int listSize = letterInfoList.size();
                    letterResponse.setItems(letterInfoList);
                    Log.logDebug("FetchLetterRequest", "List size=" + listSize);
                }
                if ("count".equals(curName)) {
                    jp.nextToken();
                    int count = NumberUtils.toInt(jp.getText());
                    letterResponse.setTotalCount(count);
                    Log.logDebug("FetchLetterRequest",
                            "count=" + count + "-" + jp.getCurrentName() + "," + jp.getText() + ",totalcount="
                                    + letterResponse.getTotalCount());
                }
            }
        }
    }

    protected abstract String getRequestPath();

    /**
     * A missing fragment or a count of zero or less falls back to 20: 0 gives "?count=20", while
     * 50 gives "?count=50".
     */
    public String getCountString() {
        int listPerPageCount = 0;
        if (fragment != null) {
            listPerPageCount = fragment.getListPerPageCount();
        }
        return String.format("?count=%s", (listPerPageCount > 0 ? listPerPageCount : 20));
    }

    public String getCurrentPageString() {
        int currentPage = 0;
        if (fragment != null) {
            currentPage = fragment.getCurrentPage();
        }
        // Page 1 or lower is left out, so the first page is never sent explicitly: page 1 gives
        // "", page 2 gives "&page=2".
        return (pageRequested && currentPage > 1 ? String.format("&page=%d", currentPage) : "");
    }

    /**
     * Name of the array inside "response" that holds the letters. Subclasses may override it.
     */
    public String getJsonFieldName() {
        return "letters";
    }
}
