/*
 * Logs in with credentials from another platform. connectLogin puts each non-empty value (target
 * platform, access token, token secret, open id, expiry) into the shared params and restarts the
 * loader. The token URL asks for the connect grant with read and write scope, and the whole reply
 * is mapped to an OAuthToken.
 */
package com.wellaza.android.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;

import com.wellaza.android.api.AbstractApiCallbacks;
import com.wellaza.android.api.ApiResponse;
import com.wellaza.android.api.RequestParams;
import com.wellaza.android.model.OAuthToken;

public class ConnectLoginRequest extends LoginRequest {

	public ConnectLoginRequest(Context appContext, LoaderManager requestLoaderManager,
			AbstractApiCallbacks callbacks) {
		super(appContext, requestLoaderManager, callbacks);
	}

	@Override
	protected final String getTokenUrlTemplate() {
		// The client id, the client secret and the params go in the POST body.
		return "oauth/token?grant_type=connect&scope=read,write";
	}

	public final void connectLogin(String connectTargetPlatformId, String accessToken, String accessTokenSecret,
			String openId, String expiresIn) {
		RequestParams params = this.getParams();
		// Empty or null values are left out rather than sent as blank fields.
		if(!TextUtils.isEmpty(connectTargetPlatformId)) params.put("target", connectTargetPlatformId);
		if(!TextUtils.isEmpty(accessToken)) params.put("access_token", accessToken);
		if(!TextUtils.isEmpty(accessTokenSecret)) params.put("access_token_secret", accessTokenSecret);
		if(!TextUtils.isEmpty(openId)) params.put("open_id", openId);
		if(!TextUtils.isEmpty(expiresIn)) params.put("expires_in", expiresIn);
		super.reload();
	}

	/**
	 * parses the raw response
	 * 
	 * @return an object that was the result of this API call
	 */
	@Override
	public final OAuthToken parseToken(ApiResponse response) {
		// mapTo maps the whole reply, not a "response" field as the other requests here do.
		return response.mapTo(OAuthToken.class);
	}
}
