/*
 * Loads the blog resource with a GET, parses the "response" field into a BlogInfo, and runs
 * without login.
 */
package com.wellaza.android.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;

import com.wellaza.android.api.AbstractApiCallbacks;
import com.wellaza.android.api.ApiHttpClient;
import com.wellaza.android.api.ApiResponse;
import com.wellaza.android.api.RequestParams;
import com.wellaza.android.model.BlogInfo;

public class BlogRequest extends AbstractRequest {
	/**
	 * Loader id handed to the base constructor; LoaderManager keys initLoader and restartLoader on
	 * it.
	 */
	private static final int REQUEST_BLOG_ID = 0;

	public BlogRequest(Context appContext, LoaderManager requestLoaderManager, AbstractApiCallbacks callbacks) {
		super(appContext, requestLoaderManager, REQUEST_BLOG_ID, callbacks);
	}

	/**
	 * Any exception thrown while mapping is printed and swallowed, so the method returns null
	 * instead of throwing.
	 */
	private static BlogInfo parseBlogInfo(ApiResponse response) {
		BlogInfo blogInfo = null;
		try {
			blogInfo = response.mapField("response", BlogInfo.class);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return blogInfo;
	}

	@Override
	protected final HttpUriRequest buildRequest(String url, RequestParams params) {
		return ApiHttpClient.createGetRequest(url);
	}

	@Override
	public final Object parseResponse(ApiResponse response) {
		return parseBlogInfo(response);
	}

	@Override
	protected String getApiPath() {
		return "blog";
	}

	@Override
	public final void reload() {
		super.reload();
	}

	@Override
	public final boolean requiresLogin() {
		return false;
	}

}
