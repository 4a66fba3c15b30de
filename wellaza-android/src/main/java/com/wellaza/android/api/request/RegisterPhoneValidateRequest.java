/*
 * Checks a phone verification code by sending the mobile number and the code to
 * register/verifyCode. verifyCode fills the request parameters and reloads. parseResponse then
 * maps the response's meta object to a Meta, so callers receive a Meta and no payload.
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
import com.wellaza.android.model.Meta;

/**
 * 手机号验证码接口<br/>
 * 
 */
public class RegisterPhoneValidateRequest extends AbstractRequest {

    public RegisterPhoneValidateRequest(Context context, LoaderManager loaderManager,
        AbstractApiCallbacks callbacks) {
        super(context, loaderManager, 0, callbacks);
    }

    @Override
    protected final HttpUriRequest buildRequest(final String url, final RequestParams params) {
        return ApiHttpClient.createRequest(url, params);
    }

    @Override
    public final Object parseResponse(final ApiResponse response) {
        // Only the top-level meta field is mapped; any other data in the response is ignored.
        return response.mapField("meta", Meta.class);
    }

    @Override
    public final boolean requiresLogin() {
        return true;
    }

    @Override
    protected final String getApiPath() {
        return "register/verifyCode";
    }

    /**
     * 注册手机核对
     * 
     * @param account 手机号
     * @param code 验证码
     */
    public final void verifyCode(final String account, final String code) {
        // Null or empty values are left out rather than sent as empty parameters. reload comes
        // last so both values are in place first.
        final RequestParams params = getParams();

        if (!TextUtils.isEmpty(account)) {
            params.put("mobile", account);
        }
        if (!TextUtils.isEmpty(code)) {
            params.put("code", code);
        }
        super.reload();
    }
}
