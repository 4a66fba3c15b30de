/*
 * Registers a new account, optionally with raw third-party account data attached. register and
 * registerWithConnector both end in registerWithConnector, which stores account, password, name
 * and connector_params as request parameters and then reloads. getApiPath picks the endpoint from
 * the stored account, so the parameters must be filled before reload. The response object under
 * response is mapped to a RegisterResult, and null stands for a failed mapping.
 */
package com.wellaza.android.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;

import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;

import com.wellaza.android.api.AbstractApiCallbacks;
import com.wellaza.android.api.ApiHttpClient;
import com.wellaza.android.api.ApiResponse;
import com.wellaza.android.api.RequestParams;
import com.wellaza.android.model.RegisterResult;
import com.wellaza.android.util.Utils;

/**
 * 注册接口<br/>
 * 
 */
public class RegisterRequest extends AbstractRequest {

    public RegisterRequest(Context context, LoaderManager loaderManager,
        AbstractApiCallbacks callbacks) {
        super(context, loaderManager, 0, callbacks);
    }

    @Override
    protected final HttpUriRequest buildRequest(final String url, final RequestParams params) {
        return ApiHttpClient.createRequest(url, params);
    }

    @Override
    public final Object parseResponse(final ApiResponse response) {
        return parseResult(response);
    }

    private static RegisterResult parseResult(final ApiResponse response) {
        RegisterResult result = null;
        try {
            // Any exception during mapping is printed and swallowed, so callers get null instead
            // of an exception.
            result = response.mapField("response", RegisterResult.class);
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected String getApiPath() {
        // The endpoint follows the account's kind, as the register form picks it.
        String account = getParams().get("account");
        // An account that Utils.isEmail accepts goes to register/email. Any account it rejects,
        // and the case of no stored account at all, goes to register/mobile.
        return account != null && Utils.isEmail(account) ? "register/email" : "register/mobile";
    }

    @Override
    public final boolean requiresLogin() {
        return true;
    }

    /**
     * 注册
     * 
     * @param account 帐号
     * @param password 密码
     * @param name 名字
     */
    public final void register(final String account, final String password, final String name) {
        // Plain registration is the connector path with no connector data, so connector_params is
        // simply omitted.
        registerWithConnector(account, password, name, null);
    }

    /**
     * 第三方注册
     * 
     * @param account 帐号
     * @param password 密码
     * @param name 名字
     * @param connectorParams 第三方帐号信息(原始数据)
     */
    public final void registerWithConnector(final String account, final String password,
        final String name, String connectorParams) {
        final RequestParams params = getParams();

        if (!TextUtils.isEmpty(account)) {
            params.put("account", account);
        }
        if (!TextUtils.isEmpty(password)) {
            params.put("password", password);
        }
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        if (!TextUtils.isEmpty(connectorParams)) {
            params.put("connector_params", connectorParams);
        }
        super.reload();
    }
}
