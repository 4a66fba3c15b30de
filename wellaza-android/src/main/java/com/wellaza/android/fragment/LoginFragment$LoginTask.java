/*
 * Background password login. doInBackground posts the user name and password, with a client id and
 * secret from NativeBridge, to the OAuth token endpoint and parses a successful response into an
 * OAuthToken. onPostExecute then saves the token and shows BlogRecommendFragment, or shows a fresh
 * LoginFragment when no token came back. Every failure on the way (request, reading the body, JSON
 * mapping or a non-successful status) ends as a null result.
 */
package com.wellaza.android.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.util.EntityUtils;

import com.wellaza.android.api.ApiResponseHelper;
import com.wellaza.android.api.ApiUrlHelper;
import com.wellaza.android.api.RequestParams;
import com.wellaza.android.model.OAuthToken;
import com.wellaza.android.service.CustomObjectMapper;
import com.wellaza.android.util.FragmentUtils;
import com.wellaza.android.util.NativeBridge;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;

public class LoginFragment$LoginTask extends AsyncTask {

	private Context context = null;
	private FragmentManager fragmentManager = null;

	public LoginFragment$LoginTask(Context context,
			FragmentManager fragmentManager) {
		this.context = context;
		this.fragmentManager = fragmentManager;
	}

	/**
	 * loginInfo must hold the user name at index 0 and the password at index 1; with fewer entries
	 * the array access throws.
	 */
	private OAuthToken requestPasswordToken(String... loginInfo) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("username", loginInfo[0]);
		requestParams.put("password", loginInfo[1]);
		String clientId = NativeBridge.getWellazaString("wellaza_k");
		String clientSecret = NativeBridge.getWellazaString("wellaza_s");
		requestParams.put("client_id", clientId);
		requestParams.put("client_secret", clientSecret);
		// Grant type and scope travel in the URL query, while the credentials and client id and
		// secret go in requestParams.
		String url = ApiUrlHelper.buildUrl(
				"oauth/token?grant_type=password&scope=read,write", true, false);
		HttpResponse response;
		try {
			response = ApiResponseHelper.post(url, requestParams);

			// A non-successful status skips the parsing and falls through to the final return
			// null, the same as an exception from post.
			if (ApiResponseHelper.isSuccessful(response)) {
				String json = null;
				HttpEntity entity = response.getEntity();
				try {
					json = EntityUtils.toString(entity);
					// consume releases the entity after its body has been copied into json.
					EntityUtils.consume(entity);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
				CustomObjectMapper mapper = CustomObjectMapper
						.getInstance(context);

				OAuthToken token = null;
				try {
					token = mapper.readValue(json, OAuthToken.class);
				} catch (JsonParseException e) {
					e.printStackTrace();
					return null;
				} catch (JsonMappingException e) {
					e.printStackTrace();
					return null;
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
				return token;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// params must be the account and password strings, in that order; any other type fails the
		// cast.
		return requestPasswordToken((String) params[0], (String) params[1]);
	}

	@Override
	protected void onPostExecute(Object result) {
		OAuthToken token = (OAuthToken) result;
		// BlogRecommendFragment is the default and is replaced by a new LoginFragment only when no
		// token was obtained.
		BaseWellazaFragment fragment = new BlogRecommendFragment();
		if (token != null) {
			LoginFragment.saveOAuthToken(context, token);
		} else {
			fragment = new LoginFragment();
		}
		FragmentUtils.showFragment(fragmentManager, fragment, null);
	}
}
