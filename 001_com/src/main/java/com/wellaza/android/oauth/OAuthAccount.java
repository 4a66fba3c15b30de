package com.wellaza.android.oauth;

/**
 * No setter or constructor assigns these fields, so the shown code leaves both getters returning
 * null.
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
