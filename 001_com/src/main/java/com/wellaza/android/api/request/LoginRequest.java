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
 * Gets an OAuth token with the password grant. The credentials go into the token URL built below.
 */
public class LoginRequest extends AbstractRequest {

    public LoginRequest(Context context, LoaderManager loaderManager,
            AbstractApiCallbacks callbacks) {
        // Shows the login loading string while running.
        super(context, loaderManager, R.string.loading_login, callbacks);
    }

    @Override
    public final boolean requiresLogin() {
        return false;
    }

    @Override
    public final Object parseResponse(ApiResponse apiResponse) {
        return parseToken((ApiResponse) apiResponse);
    }

    @Override
    protected final String getApiPath() {
        // Fills the template in order: client id, client secret, then the params' string, so the
        // credentials land between grant_type and scope.
        return String
                .format(getTokenUrlTemplate(), NativeBridge.getWellazaString("wellaza_k"),
                        NativeBridge.getWellazaString("wellaza_s"), getParams().getParamString());
    }

    public final void login(String name, String pwd) {
        RequestParams params = getParams();
        params.put("username", name);
        // Both values must be set before reload(), because getApiPath() reads them.
        params.put("password", pwd);

        super.reload();
    }

    public OAuthToken parseToken(ApiResponse apiResponse) {
        // Parses the whole response as the token, not a nested field.
        return (OAuthToken) apiResponse.mapTo(OAuthToken.class);
    }

    @Override
    protected final HttpUriRequest buildRequest(String urlPath, RequestParams params) {
        return ApiHttpClient.createGetRequest(urlPath);
    }

    protected String getTokenUrlTemplate() {
        return "oauth/token?client_id=%s&client_secret=%s&grant_type=password&%s&scope=read,write";
    }

    /**
     * The token call asks for the secure variant.
     */
    @Override
    protected final boolean isSecure() {
        return true;
    }

    /**
     * The token call is not signed.
     */
    @Override
    protected final boolean isSigned() {
        return false;
    }
}
