/*
 * Holds the signed-in user's OAuth token state, read from Preferences and shared as a service that
 * the app context returns. getAuthorization turns the stored token into a cached header value, and
 * isLoggedIn tests that value for emptiness. refreshAccessToken swaps the refresh token for a new
 * token over HTTP at most once a minute. It then persists the new token and clears that cache, so
 * the next getAuthorization rebuilds from it. The custom device id is cached in memory the same
 * way.
 */
package com.wellaza.android.service;

import android.content.Context;
import android.text.TextUtils;

import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.ParseException;
import ch.boye.httpclientandroidlib.util.EntityUtils;

import com.wellaza.android.AppContext;
import com.wellaza.android.Preferences;
import com.wellaza.android.api.ApiHttpClient;
import com.wellaza.android.api.ApiResponseHelper;
import com.wellaza.android.api.ApiUrlHelper;
import com.wellaza.android.model.OAuthToken;
import com.wellaza.android.util.Log;
import com.wellaza.android.util.NativeBridge;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;

public class AuthHelper {
    private Context context;
    /**
     * Zero until the first refresh attempt that had a refresh token. refreshAccessToken treats
     * zero as never refreshed.
     */
    private long lastRefreshTime = 0;
    private long refreshIntervalMillis = 1000 * 60; // 1 minute
    private String cachedAuthorization;
    private String cachedDeviceId;

    public AuthHelper(Context context) {
        this.context = context;
    }

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(AuthHelper.getInstance().getAuthorization());
    }

    /**
     * Returns null when nothing is stored, otherwise whatever OAuthToken.parse gives.
     */
    private OAuthToken readStoredToken() {
        String jsonData = Preferences.fromContext(context).getOAuthToken();
        return !TextUtils.isEmpty(jsonData) ? OAuthToken.parse(jsonData) : null;
    }

    public static AuthHelper getInstance() {
        final Context context = AppContext.getContext();
        // The plain context is asked first and its application context second. This throws only
        // when both return null.
        Object service = context.getSystemService("com.wellaza.android.service,AuthHelper");
        if (service == null) {
            service = context.getApplicationContext().getSystemService("com.wellaza.android.service,AuthHelper");
        }

        if (service != null) {
            return (AuthHelper) service;
        } else {
            throw new IllegalStateException("AuthHelper not available");
        }
    }

    public final void clearAuthorizationCache() {
        cachedAuthorization = null;
    }

    public final synchronized OAuthToken refreshAccessToken() {
        OAuthToken token = null;
        long now = System.currentTimeMillis();
        // If the last refresh was 30 seconds ago, the stored token is returned with no request. At
        // 60 seconds or more, or before any refresh, a new request is made.
        if (lastRefreshTime <= 0 || (now - lastRefreshTime) >= refreshIntervalMillis) {
            String refreshToken = getRefreshToken();
            // Without a stored refresh token nothing is requested, null is returned and
            // lastRefreshTime stays unchanged.
            if (!TextUtils.isEmpty(refreshToken)) {
                String refreshUrl = ApiUrlHelper.buildUrl(
                        String.format(
                                "oauth/token?client_id=%s&client_secret=%s&grant_type=refresh_token&refresh_token=%s",
                                NativeBridge.getWellazaString("wellaza_k"),
                                NativeBridge.getWellazaString("wellaza_s"),
                                refreshToken),
                        true, false);

                HttpResponse response = null;
                int sleepStep = 100;
                // Makes at most two attempts. Each failure, including the last, sleeps 100 ms, and
                // an interrupt during the sleep is swallowed.
                for (int retryCount = 0; retryCount < 2; ++retryCount) {
                    Log.logInfo("AuthHelper", " refreshAccessToken(), retryCount: " + retryCount);
                    response = ApiHttpClient.getInstance(context).execute(refreshUrl);

                    if (ApiResponseHelper.isSuccessful(response)) {
                        break;
                    }
                    try {
                        Thread.sleep(sleepStep);
                    }catch (InterruptedException e) {
                    }
                }

                if (ApiResponseHelper.isSuccessful(response)) {
                    CustomObjectMapper objectMapper = CustomObjectMapper.getInstance(context);
                    try {
                        String json = EntityUtils.toString(response.getEntity());
                        // If parsing throws, the exception is printed and token stays null.
                        // lastRefreshTime is still set below, so the next attempt waits out the
                        // interval.
                        token = objectMapper.readValue(json, OAuthToken.class);
                        EntityUtils.consume(response.getEntity());
                        if (token != null) {
                            // persist the refreshed token
                            Preferences.fromContext(context).setOAuthToken(token.getOAuthTokenSerialized());
                            // Dropping the cache makes getAuthorization rebuild the header from
                            // the token just stored.
                            clearAuthorizationCache();
                        }
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                    } catch (JsonMappingException e) {
                        e.printStackTrace();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    token = null;
                }
                lastRefreshTime = System.currentTimeMillis();
            }
        } else {
            token = readStoredToken();
        }
        return  token;
    }

    public String getAuthorization() {
        // Only a non-empty value counts as cached. A null result is not cached, so each call
        // re-reads Preferences until a usable token exists.
        if (!TextUtils.isEmpty(cachedAuthorization)) {
            return cachedAuthorization;
        }

        final OAuthToken token = readStoredToken();
        if (token != null
                && !TextUtils.isEmpty(token.getToken_type())
                && !TextUtils.isEmpty(token.getAccess_token())) {
            // For example, token_type bearer and access_token abc give "bearer abc".
            cachedAuthorization =  String.format("%s %s", token.getToken_type(), token.getAccess_token());
            return cachedAuthorization;
        }

        return null;
    }

    public String getCustomDeviceId() {
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            return cachedDeviceId;
        }
        // An empty stored value is returned but does not count as cached, so the next call reads
        // Preferences again.
        cachedDeviceId = Preferences.fromContext(context).getCustomDeviceId();
        return cachedDeviceId;
    }

    public String getRefreshToken() {
        final OAuthToken token = readStoredToken();
        return (token != null && !TextUtils.isEmpty(token.getRefresh_token()))
                ? token.getRefresh_token() : null;
    }

    public void setCustomDeviceId(String customDeviceId) {
        // Sets only the in-memory cache, so nothing here writes the id to Preferences.
        this.cachedDeviceId = customDeviceId;
    }
}
