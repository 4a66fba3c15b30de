/*
 * Fetches the constants resource with a GET. When the reply holds serialized constants, it stores
 * them in Preferences and returns the mapped ApiConstants; otherwise it returns null.
 */
package com.wellaza.android.api.request;

import android.text.TextUtils;

import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;

import com.wellaza.android.Preferences;
import com.wellaza.android.api.ApiHttpClient;
import com.wellaza.android.api.ApiResponse;
import com.wellaza.android.api.RequestParams;
import com.wellaza.android.model.ApiConstants;
import com.wellaza.android.util.Log;

/**
 * Uses the /constants API (GET).
 */
public class ApiConstantsRequest extends AbstractRequest {

	@Override
	protected final HttpUriRequest buildRequest(String url, RequestParams params) {
		return ApiHttpClient.createGetRequest(url);
	}

	@Override
	public final Object parseResponse(ApiResponse response) {
		ApiConstants constant = null;

		constant = response.mapField("response", ApiConstants.class);

		if (constant != null) {
			String constantJson = constant.getApiConstantsSerialized();
			// An empty serialized string counts as failure: nothing is stored and null is
			// returned, the same result a missing response field gives.
			if (!TextUtils.isEmpty(constantJson)) {
				final String TAG = "ApiConstantsRequest";
				Log.logDebug(TAG, "constantJson=" + constantJson);
				Preferences.fromContext(context).setConstants(constantJson);
			} else {
				constant = null;
			}
		}

		return constant;
	}

	@Override
	protected final String getApiPath() {
		return "constants";
	}

	@Override
	public final void reload() {
		super.reload();
	}

	// dummy constructor
	protected ApiConstantsRequest() {
		super(null, null, 0, null);
	}

}
