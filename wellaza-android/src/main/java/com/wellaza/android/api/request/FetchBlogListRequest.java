/*
 * Loads one page of a blog list as a streamed JSON response. getApiPath joins the subclass base
 * path, a count query and, after loadNextPage, a page query. parseStream reads the "blogs" array
 * and the "count" field inside the root "response" object into a BlogListResponse stored on the
 * StreamingApiResponse. It can be built from a list fragment, which supplies the page size and
 * page number, or from a context and loader manager alone.
 */
package com.wellaza.android.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;

import com.wellaza.android.api.AbstractStreamingApiCallbacks;
import com.wellaza.android.api.AbstractStreamingRequest;
import com.wellaza.android.api.ApiHttpClient;
import com.wellaza.android.api.RequestParams;
import com.wellaza.android.api.StreamingApiResponse;
import com.wellaza.android.fragment.BaseWellazaListFragment;
import com.wellaza.android.model.BlogInfo;
import com.wellaza.android.model.BlogListResponse;
import com.wellaza.android.util.Log;
import com.wellaza.android.util.NumberUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public abstract class FetchBlogListRequest extends AbstractStreamingRequest {
	private final BaseWellazaListFragment fragment;
	private boolean pageRequested = false;

	public FetchBlogListRequest(BaseWellazaListFragment fragment, AbstractStreamingApiCallbacks callbacks) {
		super(fragment.getActivity(), fragment.getLoaderManager(), callbacks);
		this.fragment = fragment;
	}

	/**
	 * Without a fragment the count is always 20, and no page query is ever added, even after
	 * loadNextPage.
	 */
	public FetchBlogListRequest(Context appContext, LoaderManager requestLoaderManager, AbstractStreamingApiCallbacks callbacks) {
		super(appContext, requestLoaderManager, callbacks);
		this.fragment = null;
	}

	protected abstract String getBasePath();

	public String getCountString() {
		// A missing fragment and a non-positive count both give "?count=20".
		int count = fragment != null ? fragment.getListPerPageCount() : 0;
		if (count <= 0)
			count = 20;
		return String.format("?count=%s", count);
	}

	public String getCurrentPageString() {
		// After loadNextPage, current page 4 gives "&page=4"; page 1 or no fragment gives "".
		return (pageRequested && fragment != null ? (fragment.getCurrentPage() > 1 ? String.format("&page=%d",
				fragment.getCurrentPage()) : "") : "");
	}

	public String getJsonFieldName() {
		return "blogs";
	}

	@Override
	protected final HttpUriRequest buildRequest(String url, RequestParams params) {
		return ApiHttpClient.createGetRequest(url);
	}

	/**
	 * parses the streamed response into a {@link BlogListResponse}
	 */
	@Override
	public final void parseStream(String rootFieldName, JsonParser jp, StreamingApiResponse response)
			throws IOException {

		BlogListResponse blogResponse = (BlogListResponse) response.getSuccessObject();
		if (blogResponse == null) {
			blogResponse = new BlogListResponse();
			response.setSuccessObject(blogResponse);
		}

		// Other root fields are ignored, but the BlogListResponse is still created and stored
		// above.
		if ("response".equals(rootFieldName)) {
			while (jp.nextToken() != JsonToken.END_OBJECT) {
				final String fieldName = jp.getCurrentName();
				if (getJsonFieldName().equals(fieldName)) {
					jp.nextToken(); // move to [
					List<BlogInfo> blogs = new ArrayList<BlogInfo>();

					while (jp.nextToken() != JsonToken.END_ARRAY) {
						BlogInfo blogInfo = null;
						// A blog that throws while parsing is printed and then skipped, like one
						// that parses to null, so the list can be shorter than the array.
						try {
							blogInfo = BlogInfo.parse(jp);
						} catch (Exception ex) {
							ex.printStackTrace();
						}

						if (blogInfo == null) {
							Log.logDebug("FetchBlogListRequest", "blog is null");
						} else {
							blogs.add(blogInfo);
						}
					}
					blogResponse.setItems(blogs);
				}
				if ("count".equals(fieldName)) {
					jp.nextToken();
					int totalCount = NumberUtils.parseInt(jp.getText());
					blogResponse.setTotalCount(totalCount);
				}
			}
		}
	}

	@Override
	protected String getApiPath() {
		// Example: base path "b" with the fallback count and no page requested gives "b?count=20".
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
