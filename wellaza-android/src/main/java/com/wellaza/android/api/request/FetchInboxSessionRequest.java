/*
 * Loads one page of inbox sessions as a streamed JSON response. getApiPath joins the subclass base
 * path, a count query and, after loadNextPage, a page query. parseStream reads the "sessions"
 * array and "count" inside the root "response" object into an InboxSessionResponse stored on the
 * StreamingApiResponse, logging the list size and the count. Login is not required.
 */
package com.wellaza.android.api.request;

import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;

import com.wellaza.android.api.AbstractStreamingApiCallbacks;
import com.wellaza.android.api.AbstractStreamingRequest;
import com.wellaza.android.api.ApiHttpClient;
import com.wellaza.android.api.RequestParams;
import com.wellaza.android.api.StreamingApiResponse;
import com.wellaza.android.fragment.BaseWellazaListFragment;
import com.wellaza.android.model.InboxSessionInfo;
import com.wellaza.android.model.InboxSessionResponse;
import com.wellaza.android.util.Log;
import com.wellaza.android.util.NumberUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public abstract class FetchInboxSessionRequest extends AbstractStreamingRequest {
	private final BaseWellazaListFragment fragment;
	/**
	 * Stays true once loadNextPage sets it, so each later reload keeps the page query.
	 */
	private boolean pageRequested = false;

	public FetchInboxSessionRequest(BaseWellazaListFragment fragment, AbstractStreamingApiCallbacks callbacks) {
		super(fragment.getActivity(), fragment.getLoaderManager(), callbacks);
		this.fragment = fragment;
	}

	protected abstract String getBasePath();

	public String getCountString() {
		// The fragment is non-null here because the constructor already dereferences it. A
		// non-positive count still falls back, so 0 gives "?count=20".
		int listPerPageCount = fragment != null ? fragment.getListPerPageCount() : 0;
		if (listPerPageCount <= 0)
			listPerPageCount = 20;
		return String.format("?count=%s", listPerPageCount);
	}

	public String getCurrentPageString() {
		// Current page 2 after loadNextPage gives "&page=2"; before loadNextPage, or on page 1,
		// the string is empty.
		return (pageRequested && fragment != null ? (fragment.getCurrentPage() > 1 ? String.format("&page=%d",
				fragment.getCurrentPage()) : "") : "");
	}

	public String getJsonFieldName() {
		return "sessions";
	}

	@Override
	protected final HttpUriRequest buildRequest(String url, RequestParams params) {
		return ApiHttpClient.createGetRequest(url);
	}

	/**
	 * parses the streamed response into an {@link InboxSessionResponse}
	 */
	@Override
	public final void parseStream(String rootFieldName, JsonParser jp, StreamingApiResponse response)
			throws IOException {

		final String TAG = "FetchInboxSessionRequest";
		// Reuses the InboxSessionResponse already held by the response, creating and storing one
		// only when none exists.
		InboxSessionResponse inboxSessionResponse = (InboxSessionResponse) response.getSuccessObject();
		if (inboxSessionResponse == null) {
			inboxSessionResponse = new InboxSessionResponse();
			response.setSuccessObject(inboxSessionResponse);
		}

		if ("response".equals(rootFieldName)) {
			while (jp.nextToken() != JsonToken.END_OBJECT) {
				final String fieldName = jp.getCurrentName();
				if (getJsonFieldName().equals(fieldName)) {
					jp.nextToken(); // move to [
					List<InboxSessionInfo> sessions = new ArrayList<InboxSessionInfo>();

					while (jp.nextToken() != JsonToken.END_ARRAY) {
						InboxSessionInfo session = null;
						try {
							session = InboxSessionInfo.parseInboxSessionInfo(jp);
						} catch (Exception ex) {
							ex.printStackTrace();
						}

						// Unlike the blog list, sessions that threw and stayed null are still
						// added, so the list length matches the array and some items may be null.
						sessions.add(session);
					}
					int size = sessions.size();
					inboxSessionResponse.setItems(sessions);
					Log.logDebug(TAG, "List size=" + size);
				}
				if ("count".equals(fieldName)) {
					jp.nextToken();
					// The total is parsed from the value token's text with NumberUtils.parseInt,
					// then logged together with the stored total.
					int totalCount = NumberUtils.parseInt(jp.getText());
					inboxSessionResponse.setTotalCount(totalCount);
					Log.logDebug(TAG, "count=" + totalCount + "-" + jp.getCurrentName() + "," + jp.getText() + ",totalcount="
							+ inboxSessionResponse.getTotalCount());

				}
			}
		}
	}

	@Override
	protected String getApiPath() {
		// Example: base path "b", fragment count 15 and page 3 after loadNextPage give
		// "b?count=15&page=3".
		return String.format("%s%s%s", getBasePath(), getCountString(), getCurrentPageString());
	}

	@Override
	public final boolean requiresLogin() {
		return false;
	}

	public final void loadNextPage() {
		pageRequested = true;
		reload();
	}
}
