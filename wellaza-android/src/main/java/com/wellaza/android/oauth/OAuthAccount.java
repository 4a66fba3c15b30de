package com.wellaza.android.oauth;

/**
 * No setter or constructor assigns these fields, so both getters return null.
 */
public class OAuthAccount {
    private String token;
    private String secret;

    public String getSecret() {
        return secret;
    }

    public String getToken() {
        return token;
    }
}
