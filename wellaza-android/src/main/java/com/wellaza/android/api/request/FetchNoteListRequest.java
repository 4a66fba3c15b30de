/*
 * Fetches one page of notes from the "notes" path with a streaming GET into a NoteListResponse.
 * The query gets a per-page count from the fragment and, after fetchPaged(), the current page when
 * it is above 1. parseStream() reads the "response" object. It takes the "notes" array as the
 * items and "count" as the total. Unlike the letter and message requests, the path is fixed here
 * rather than left to a subclass.
 */
package com.wellaza.android.api.request;

import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;

import com.wellaza.android.api.AbstractStreamingApiCallbacks;
import com.wellaza.android.api.AbstractStreamingRequest;
import com.wellaza.android.api.ApiHttpClient;
import com.wellaza.android.api.RequestParams;
import com.wellaza.android.api.StreamingApiResponse;
import com.wellaza.android.fragment.BaseWellazaListFragment;
import com.wellaza.android.model.NoteInfo;
import com.wellaza.android.model.NoteListResponse;
import com.wellaza.android.util.NumberUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class FetchNoteListRequest extends AbstractStreamingRequest {

    private BaseWellazaListFragment fragment;
    /**
     * Stays true after the first fetchPaged() call, so every later reload may carry a page number.
     */
    private boolean pageRequested = false;

    public FetchNoteListRequest(BaseWellazaListFragment fragment,
            AbstractStreamingApiCallbacks callbacks) {
        super(fragment.getActivity(), fragment.getLoaderManager(), callbacks);
        this.fragment = fragment;
    }

    @Override
    public final boolean requiresLogin() {
        return false;
    }

    public final void fetchPaged() {
        // The flag is set first so that getApiPath(), run during reload(), adds the page.
        pageRequested = true;
        reload();
    }

    @Override
    protected final HttpUriRequest buildRequest(String url, RequestParams params) {
        return ApiHttpClient.createGetRequest(url);
    }

    @Override
    protected String getApiPath() {
        // Per-page count 0 with page 4 after fetchPaged() gives "notes?count=20&page=4".
        return String.format("%s%s%s", "notes", getCountString(), getCurrentPageString());
    }

    @Override
    public final void parseStream(String fieldName, JsonParser jp, StreamingApiResponse response)
            throws IOException {
        // Lazily created and then reused, so one NoteListResponse collects what every parseStream
        // call for this response finds.
        NoteListResponse noteResponse = (NoteListResponse) response.getSuccessObject();
        if (noteResponse == null) {
            noteResponse = new NoteListResponse();
            response.setSuccessObject(noteResponse);
        }
        if ("response".equals(fieldName)) {
            // Walks the "response" object until END_OBJECT, handling only the list key and
            // "count".
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String curName = jp.getCurrentName();
                if (getJsonFieldName().equals(curName)) {
                    jp.nextToken();

                    List<NoteInfo> noteInfoList = new ArrayList<NoteInfo>();

                    while (jp.nextToken() != JsonToken.END_ARRAY) {
                        NoteInfo noteInfo = null;
                        try {
                            noteInfo = NoteInfo.parse(jp);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        noteInfoList.add(noteInfo);
                    }
                    noteResponse.setItems(noteInfoList);
                }
                if ("count".equals(curName)) {
                    // Advances from the "count" name to its value before the text is read.
                    jp.nextToken();
                    int count = NumberUtils.toInt(jp.getText());
                    noteResponse.setTotalCount(count);
                }
            }
        }
    }

    public String getCountString() {
        int listPerPageCount = 0;
        if (fragment != null) {
            listPerPageCount = fragment.getListPerPageCount();
        }
        // Uses 20 when the fragment is null or reports a count of zero or less.
        return String.format("?%s=%s", "count", (listPerPageCount > 0 ? listPerPageCount : 20));
    }

    public String getCurrentPageString() {
        int currentPage = 0;
        if (fragment != null) {
            currentPage = fragment.getCurrentPage();
        }
        // Left empty for page 1 or below, so the first page goes out without a page parameter.
        return (pageRequested && currentPage > 1 ? String.format("&%s=%d", "page", currentPage)
                : "");
    }

    public String getJsonFieldName() {
        return "notes";
    }
}
