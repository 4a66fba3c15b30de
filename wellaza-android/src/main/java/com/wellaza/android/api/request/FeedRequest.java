/*
 * Loads one page of a feed list as a streamed JSON response. getApiPath joins the subclass base
 * path, a count query and, after loadNextPage, a page query. parseStream walks the response object
 * and fills a FeedResponse with the feed views, the total count and the subscribed value.
 * handleResponse does nothing, so the object stored on the StreamingApiResponse is the result.
 */
package com.wellaza.android.api.request;

import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;

import com.wellaza.android.api.AbstractStreamingApiCallbacks;
import com.wellaza.android.api.AbstractStreamingRequest;
import com.wellaza.android.api.ApiHttpClient;
import com.wellaza.android.api.RequestParams;
import com.wellaza.android.api.StreamingApiResponse;
import com.wellaza.android.fragment.BaseWellazaListFragment;
import com.wellaza.android.model.FeedInfo;
import com.wellaza.android.model.FeedResponse;
import com.wellaza.android.model.FeedView;
import com.wellaza.android.util.NumberUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public abstract class FeedRequest extends AbstractStreamingRequest {
	private final BaseWellazaListFragment fragment;
	/**
	 * Set by loadNextPage and never cleared, so every later reload also carries the page query.
	 */
	private boolean pageRequested = false;

	public FeedRequest(BaseWellazaListFragment fragment, AbstractStreamingApiCallbacks callbacks) {
		super(fragment.getActivity(), fragment.getLoaderManager(), callbacks);
		this.fragment = fragment;
	}

	protected abstract String getBasePath();

	/**
	 * The per-page count falls back to 20 when the fragment gives zero or less: a count of 0
	 * yields "?count=20".
	 */
	public String getFeedCountString() {
		int count = fragment.getListPerPageCount();
		if (count <= 0)
			count = 20;
		return String.format("?count=%s", count);
	}

	/**
	 * A page query is added only after loadNextPage and only past page 1: current page 3 gives
	 * "&page=3", and page 1 gives "".
	 */
	public String getCurrentPageString() {
		return (pageRequested && fragment != null ? (fragment.getCurrentPage() > 1 ? String.format("&page=%d",
				fragment.getCurrentPage()) : "") : "");
	}

	public String getJsonFieldName() {
		return "feeds";
	}

	@Override
	public final void handleResponse(StreamingApiResponse response) {
	}

	@Override
	protected final HttpUriRequest buildRequest(String url, RequestParams params) {
		return ApiHttpClient.createGetRequest(url);
	}

	/**
	 * parses the streamed response into a {@link FeedResponse}
	 */
	@Override
	public final void parseStream(String rootFieldName, JsonParser jp, StreamingApiResponse response)
			throws IOException {
		// Reuses any FeedResponse already stored on the response, and creates and stores one only
		// when none is there.
		FeedResponse feedResponse = (FeedResponse) response.getSuccessObject();
		if (feedResponse == null) {
			feedResponse = new FeedResponse();
			response.setSuccessObject(feedResponse);
		}

		final JsonToken jsonToken = jp.getCurrentToken();
		// A null root value leaves the FeedResponse empty.
		if (jsonToken != JsonToken.VALUE_NULL) {
			final String listFieldName = getJsonFieldName();
			while (jp.nextToken() != JsonToken.END_OBJECT) {
				final String fieldName = jp.getCurrentName();
				if (fieldName == null)
					continue;
				if (listFieldName.equals(fieldName)) {
					List<FeedView> views = new ArrayList<FeedView>();

					// Steps onto the array's start token so the inner loop begins at the first
					// element; views that parse to null are dropped.
					jp.nextToken();
					while (jp.nextToken() != JsonToken.END_ARRAY) {
						FeedView view = FeedInfo.parseFeedView(jp);

						if (view != null)
							views.add(view);
					}

					feedResponse.setItems(views);
				} else if ("count".equals(fieldName)) {
					jp.nextToken();
					// count and subscribed are read from the value token's text through
					// NumberUtils.parseInt.
					int totalCount = NumberUtils.parseInt(jp.getText());
					feedResponse.setTotalCount(totalCount);
				} else if ("subscribed".equals(fieldName)) {
					jp.nextToken();
					int subscribed = NumberUtils.parseInt(jp.getText());
					feedResponse.setSubscribed(subscribed);
				}
			}
		}
	}

	@Override
	protected String getApiPath() {
		// Example: base path "b", per-page count 20 and page 2 after loadNextPage give
		// "b?count=20&page=2".
		return String.format("%s%s%s", getBasePath(), getFeedCountString(), getCurrentPageString());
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
