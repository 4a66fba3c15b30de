/*
 * Holds an OAuth token response: access and refresh tokens, scope, token type and an expiry. Each
 * value is set and read through plain accessors with no validation or conversion.
 */
package com.wellaza.android.oauth;

public class WellazaOAuthToken {
    private String accessToken;
    private String refreshToken;
    private String scope;
    private String tokenType;
    /**
     * Stays 0 until setExpiresIn is called. The class gives it no unit, so callers must agree on
     * one.
     */
    private int expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getScope() {
        return scope;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }
}
