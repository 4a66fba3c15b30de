/*
 * Logs a user in by posting a username and password to the token path and mapping the reply to an
 * OAuthToken. The client id and secret are added to the params only in buildRequest(), just before
 * the POST is built. The request does not require login, and the base class is told it is secure
 * and unsigned.
 */
package com.wellaza.android.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;

import com.wellaza.android.R;
import com.wellaza.android.api.AbstractApiCallbacks;
import com.wellaza.android.api.ApiHttpClient;
import com.wellaza.android.api.ApiResponse;
import com.wellaza.android.api.RequestParams;
import com.wellaza.android.model.OAuthToken;
import com.wellaza.android.util.NativeBridge;

/**
 * Gets an OAuth token with the password grant. The credentials and the client secret go in the
 * POST body; the token URL carries only the grant type and scope.
 */
public class LoginRequest extends AbstractRequest {

    public LoginRequest(Context context, LoaderManager loaderManager,
            AbstractApiCallbacks callbacks) {
        // The loading_login string resource is the loading message the base class is given for
        // this request, while other requests pass 0.
        super(context, loaderManager, R.string.loading_login, callbacks);
    }

    @Override
    public final boolean requiresLogin() {
        return false;
    }

    @Override
    public final Object parseResponse(ApiResponse apiResponse) {
        return parseToken(apiResponse);
    }

    @Override
    protected final String getApiPath() {
        // The path is taken from getTokenUrlTemplate(), which subclasses may override.
        return getTokenUrlTemplate();
    }

    public final void login(String name, String pwd) {
        RequestParams params = getParams();
        params.put("username", name);
        // Both values must be set before reload(), because buildRequest() sends them.
        params.put("password", pwd);

        super.reload();
    }

    public OAuthToken parseToken(ApiResponse apiResponse) {
        // The whole reply body is mapped to an OAuthToken, not one field of it.
        return apiResponse.mapTo(OAuthToken.class);
    }

    @Override
    protected final HttpUriRequest buildRequest(String url, RequestParams params) {
        // Both client values are fetched through NativeBridge and put into the same params as the
        // user credentials. This happens each time a request is built.
        params.put("client_id", NativeBridge.getWellazaString("wellaza_k"));
        params.put("client_secret", NativeBridge.getWellazaString("wellaza_s"));
        return ApiHttpClient.createPostRequest(url, params);
    }

    protected String getTokenUrlTemplate() {
        return "oauth/token?grant_type=password&scope=read,write";
    }

    @Override
    protected final boolean isSecure() {
        return true;
    }

    @Override
    protected final boolean isSigned() {
        return false;
    }
}
