/*
 * Runs a three-step OAuth 1.0 exchange with Qzone. getRequestToken fetches a request token,
 * getAuthorizeUrl builds the page the user approves, and exchangeAccessToken trades that token
 * plus a verifier for an access token. Both token calls go through fetchToken, which builds a
 * name-ordered query, signs it with HMAC-SHA1 and parses the reply with Scribe's token extractor.
 */
package com.wellaza.android.oauth;

import android.text.TextUtils;

import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.util.EntityUtils;

import com.wellaza.android.AppContext;
import com.wellaza.android.api.ApiHttpClient;
import com.wellaza.android.api.ApiResponseHelper;
import com.wellaza.android.util.Base64Coder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.scribe.extractors.TokenExtractorImpl;
import org.scribe.model.Token;
import org.scribe.model.Verifier;

public class QzoneoAuthService {
    private String consumerKey;
    private String consumerSecret;
    private String callbackUrl;

    /**
     * These stay null until exchangeAccessToken sets them. While they are empty, fetchToken omits
     * oauth_token and oauth_vericode, and sign uses no token secret.
     */
    private String oauthToken;
    private String tokenSecret;
    private String verifierCode;

    private Random random = new Random();
    private String charset = "utf-8";

    private String httpMethod = "GET";
    private String signatureMethod = "HMAC-SHA1";
    private String oauthVersion = "1.0";


    public QzoneoAuthService(String consumerKey, String consumerSecret, String callbackUrl) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
        this.callbackUrl = callbackUrl;
    }

    /**
     * The base string is the method, the encoded URL and the encoded query joined by '&'. The key
     * is the encoded consumer secret, then '&', then the encoded token secret, so before a token
     * exists the key ends at '&'. The MAC bytes are Base64-encoded.
     */
    private String sign(String queryString, String url) throws UnsupportedEncodingException {
        byte[] signBytes = null;
        try {
            String baseString = httpMethod + "&" + URLEncoder.encode(url, charset) + "&";
            baseString += URLEncoder.encode(queryString, charset);

            String key = URLEncoder.encode(consumerSecret, charset) + "&";
            key += (tokenSecret != null && !tokenSecret.equals("")) ? URLEncoder.encode(tokenSecret, charset) : "";

            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes("US-ASCII"), "HmacSHA1"));
            signBytes = mac.doFinal(baseString.getBytes("US-ASCII"));
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
        }

        return Base64Coder.encode(signBytes);
    }

    private Token fetchToken(String url) {
        try {
            ApiHttpClient httpClient = ApiHttpClient.getInstance(AppContext.getContext());

            // Parameters are appended in name order because an OAuth 1.0 base string needs sorted
            // parameters, and this exact string is passed to sign. Any new parameter must keep
            // that order.
            String queryString = "";
            queryString += "oauth_consumer_key=";
            queryString += URLEncoder.encode(consumerKey, charset);
            queryString += "&oauth_nonce=";
            // nextInt(9876599) yields 0 to 9876598, so the nonce falls between 123400 and 9999998.
            queryString += URLEncoder.encode(String.valueOf(random.nextInt(9876599) + 123400), charset);
            queryString += "&oauth_signature_method=";
            queryString += URLEncoder.encode(signatureMethod, charset);
            queryString += "&oauth_timestamp=";
            String timeMillis=System.currentTimeMillis()+"";
            // Keeps the first ten digits of the millisecond clock. While that count has 13 digits
            // this is whole seconds, for example 1234567890123 becomes 1234567890.
            String timestamp=timeMillis.substring(0,10);
            queryString += URLEncoder.encode(timestamp, charset);

            if (!TextUtils.isEmpty(oauthToken)) {
                queryString += "&oauth_token=";
                queryString += URLEncoder.encode(oauthToken, charset);
            }
            if (!TextUtils.isEmpty(verifierCode)) {
                queryString += "&oauth_vericode=";
                queryString += URLEncoder.encode(verifierCode, charset);
            }
            queryString += "&oauth_version=";
            queryString += URLEncoder.encode(oauthVersion, charset);

            // oauth_signature is added after signing and is URL-encoded because Base64 output may
            // contain '+', '/' and '='.
            String requestUrl = String.format("%s?%s&oauth_signature=%s", url, queryString,
                    URLEncoder.encode(sign(queryString, url), charset));
            HttpResponse response = httpClient.get(requestUrl);
            // A failed status or any exception ends in null, so callers must check the result.
            if (ApiResponseHelper.isSuccessful(response)) {
                String tokenStr = EntityUtils.toString(response.getEntity());
                EntityUtils.consume(response.getEntity());
                return new TokenExtractorImpl().extract(tokenStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  null;
    }

    public final String getAuthorizeUrl(Token requestToken) {
        return requestToken != null ?
                String.format("%s?oauth_consumer_key=%s&oauth_token=%s&oauth_callback=%s",
                        "https://openapi.qzone.qq.com/oauth/qzoneoauth_authorize",
                        consumerKey, requestToken.getToken(), callbackUrl) :
                null;
    }

    /**
     * Null arguments leave earlier values in place. The stored values persist for every later
     * fetchToken on this instance.
     */
    public final Token exchangeAccessToken(Token requestToken, Verifier verifier) {
        if (requestToken != null) {
            oauthToken = requestToken.getToken();
            tokenSecret = requestToken.getSecret();
        }
        if (verifier != null) {
            verifierCode = verifier.getValue();
        }
        return fetchToken("https://openapi.qzone.qq.com/oauth/qzoneoauth_access_token");
    }

    public Token getRequestToken() {
        return fetchToken("https://openapi.qzone.qq.com/oauth/qzoneoauth_request_token");
    }


}
