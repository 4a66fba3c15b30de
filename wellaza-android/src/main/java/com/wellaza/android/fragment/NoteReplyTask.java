/*
 * Sends a post/reply request for a post id and a comment id off the main thread and reports the
 * outcome on it. The background step builds the URL, sends it through the shared ApiHttpClient,
 * and maps the JSON body's top-level meta object to a Meta. Every failure on the way yields a null
 * Meta, whether it is a bad status, an unreadable body or a parse error. onPostExecute counts a
 * null Meta as failure and shows the failed toast.
 */
package com.wellaza.android.fragment;

import android.os.AsyncTask;
import android.text.TextUtils;

import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.ParseException;
import ch.boye.httpclientandroidlib.util.EntityUtils;

import com.wellaza.android.AppContext;
import com.wellaza.android.R;
import com.wellaza.android.api.ApiHttpClient;
import com.wellaza.android.api.ApiResponseHelper;
import com.wellaza.android.api.ApiUrlHelper;
import com.wellaza.android.api.HttpResponseCode;
import com.wellaza.android.model.Meta;
import com.wellaza.android.service.CustomObjectMapper;
import com.wellaza.android.util.Log;
import com.wellaza.android.util.Toaster;

import java.io.IOException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;

final class NoteReplyTask extends AsyncTask<String, Integer, Meta>{
    final NotesFragment fragment;

    NoteReplyTask(NotesFragment fragment){
    	this.fragment=fragment;
	}

		/**
		 * Expects at least two params; with fewer, reading params[1] throws.
		 */
		private Meta deleteReply(String... params) {
			// params[0] 为postId，params[1] 为commentId。
			String url = ApiUrlHelper.buildAndroidUrl(String.format(
					"%s?%s=%s&%s=%s", "post/reply",
					"postId",params[0], "commentId",params[1]));

			HttpResponse response = ApiHttpClient.getInstance(
					AppContext.getContext()).request(url);
			Meta meta=null;
			if (ApiResponseHelper.isSuccessful(response)) {
				String entityString = null;
				try {
					// The body is read as a string and then consumed, so the entity's stream is
					// released. A read error leaves entityString null, and parsing is skipped.
					entityString = EntityUtils.toString(response.getEntity());
					EntityUtils.consume(response.getEntity());
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// A null or empty body yields no Meta.
				if (!TextUtils.isEmpty(entityString)) {
					CustomObjectMapper mapper = CustomObjectMapper
							.getInstance(AppContext.getContext());
					JsonNode node = null;
					try {
						node = mapper
								.readValue(entityString, JsonNode.class);
					} catch (JsonParseException e) {
						e.printStackTrace();
					} catch (JsonMappingException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (node != null) {
						try {
							// Only the top-level meta field is mapped into Meta; the rest of the
							// response is ignored.
							meta = mapper.treeToValue(node.get("meta"),Meta.class);
						} catch (JsonParseException e) {
							e.printStackTrace();
						} catch (JsonMappingException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				// A non-success status is only logged. meta stays null, so onPostExecute shows the
				// failure toast.
				Log.e("NotesFragment",
						"Bad response from server。" + response.getStatusLine());
			}
			return meta;
		}

		@Override
		protected final Meta doInBackground(String... params) {
			// Runs on a background thread; AsyncTask hands the returned Meta to onPostExecute on
			// the main thread.
			return deleteReply(params);
		}

		@Override
		protected final void onPostExecute(Meta meta) {
			// Success needs a parsed meta whose status equals HTTP_OK; then the activity closes. The
			// screen may have been left meanwhile, so the message uses the application context and
			// only an attached activity is closed.
			if(meta != null && meta.getStatus() == HttpResponseCode.HTTP_OK){
				Toaster.showShort(AppContext.getContext(),R.string.reply_success);
				if (fragment.getActivity() != null) {
					fragment.getActivity().finish();
				}
			}else{
				Toaster.showShort(AppContext.getContext(),R.string.reply_failed);
			}
			super.onPostExecute(meta);
		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
		}
	}
