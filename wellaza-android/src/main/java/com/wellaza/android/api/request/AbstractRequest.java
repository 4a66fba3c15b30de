/*
 * Runs one API call through a support LoaderManager. The constructor registers the loader under
 * loaderId with BaseApiLoaderCallbacks, and subclasses supply the path, how the HTTP request is
 * built and how the response is parsed. getRequest builds the HttpUriRequest once from
 * ApiUrlHelper's URL and the shared params, then caches it. reload drops that cache and restarts
 * the loader with createLoaderCallbacks, so a request built after the params change carries the
 * new values.
 */
package com.wellaza.android.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;

import com.wellaza.android.api.AbstractApiCallbacks;
import com.wellaza.android.api.ApiHttpClient;
import com.wellaza.android.api.ApiRequestLoaderCallbacks;
import com.wellaza.android.api.ApiResponse;
import com.wellaza.android.api.ApiUrlHelper;
import com.wellaza.android.api.BaseApiLoaderCallbacks;
import com.wellaza.android.api.RequestParams;

abstract public class AbstractRequest {

	/**
	 * Set to the application context of the constructor argument, not to the argument itself.
	 */
	protected Context context;

	private final LoaderManager loaderManager;
	private final int loaderId;
	/**
	 * One params object for the life of the request; subclasses fill it through getParams before
	 * calling reload.
	 */
	private final RequestParams params = new RequestParams();
	/**
	 * Cached request: null until getRequest first runs, and null again after each reload.
	 */
	private HttpUriRequest request;
	protected final AbstractApiCallbacks callbacks;

	public AbstractRequest(Context appContext, LoaderManager loaderManager, int loaderId, AbstractApiCallbacks callbacks) {
		this.context = appContext.getApplicationContext();
		this.loaderManager = loaderManager;
		this.loaderId = loaderId;
		this.callbacks = callbacks;

		this.loaderManager.initLoader(loaderId, null, new BaseApiLoaderCallbacks(callbacks, context, this));
	}

	public static void init() {
	}

	public static void release() {
	}

	/**
	 * responsible for creating an HttpUriRequest object to use in the actual API call
	 */
	protected abstract HttpUriRequest buildRequest(String url, RequestParams params);

	/**
	 * parses the raw response
	 */
	public abstract Object parseResponse(ApiResponse response);

	protected abstract String getApiPath();

	protected ApiRequestLoaderCallbacks createLoaderCallbacks() {
		return new ApiRequestLoaderCallbacks(context, this, callbacks);
	}

	protected final RequestParams getParams() {
		return params;
	}

	public Context getContext() {
		return context;
	}

	public int getLoaderId() {
		return loaderId;
	}

	public LoaderManager getLoaderManager() {
		return loaderManager;
	}

	/**
	 * Builds lazily. It initializes ApiHttpClient with the context, asks ApiUrlHelper for the URL
	 * from getApiPath, isSecure and isSigned, then lets the subclass build the request. Later
	 * calls return the same object until reload clears it.
	 */
	public HttpUriRequest getRequest() {
		if (request == null) {
			ApiHttpClient.init(this.context);
			request = this.buildRequest(ApiUrlHelper.buildUrl(this.getApiPath(), this.isSecure(), this.isSigned()),
					params);
		}

		return this.request;
	}

	protected boolean isSecure() {
		return false;
	}

	protected boolean isSigned() {
		return true;
	}

	/**
	 * Clearing the cache first matters, because without it getRequest would keep returning the
	 * request built from the old URL and params.
	 */
	public void reload() {
		this.request = null;
		loaderManager.restartLoader(loaderId, null, createLoaderCallbacks());
	}

	public boolean requiresLogin() {
		return true;
	}

	/**
	 * Runs on the loader's thread before the request is sent. A PreProcessException turns into an
	 * error response carrying its message. Nothing needs preparing by default.
	 */
	public void preProcess() throws PreProcessException {
	}

	@SuppressWarnings("serial")
	public static class PreProcessException extends Exception {
	}
}
