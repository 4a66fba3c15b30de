package com.wellaza.android.model;

import com.wellaza.android.oauth.WellazaOAuthToken;

import java.io.IOException;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * The token as the OAuth token endpoint sends it ({@code access_token}, {@code token_type},
 * {@code refresh_token}, {@code expires_in}, {@code scope}) and as it is kept in Preferences. The
 * fields are those of {@link WellazaOAuthToken}; only the JSON names differ.
 */
@JsonIgnoreProperties(value = {"accessToken", "refreshToken", "tokenType", "expiresIn"}, ignoreUnknown = true)
public class OAuthToken extends WellazaOAuthToken {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Reads a token stored with {@link #getOAuthTokenSerialized()}; null when the text is not one.
     */
    public static OAuthToken parse(String json) {
        try {
            return MAPPER.readValue(json, OAuthToken.class);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The token as JSON, in the endpoint's own form; null if it cannot be written.
     */
    @JsonIgnore
    public String getOAuthTokenSerialized() {
        try {
            return MAPPER.writeValueAsString(this);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getAccess_token() {
        return getAccessToken();
    }

    public void setAccess_token(String accessToken) {
        setAccessToken(accessToken);
    }

    public String getRefresh_token() {
        return getRefreshToken();
    }

    public void setRefresh_token(String refreshToken) {
        setRefreshToken(refreshToken);
    }

    public String getToken_type() {
        return getTokenType();
    }

    public void setToken_type(String tokenType) {
        setTokenType(tokenType);
    }

    public int getExpires_in() {
        return getExpiresIn();
    }

    public void setExpires_in(int expiresIn) {
        setExpiresIn(expiresIn);
    }
}
