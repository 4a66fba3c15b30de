/*
 * Posts a reply to a post. postReply puts postId, the optional replyUrls and content into the
 * shared params and restarts the loader, which sends them as a POST to post/reply. The note object
 * under response is mapped to NoteInfo, logged and returned, and login is required.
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
import com.wellaza.android.model.NoteInfo;
import com.wellaza.android.util.Log;

/**
 * Uses the /post/reply API (POST).
 */
public class CommentRequest extends AbstractRequest {
	private static final int REQUEST_COMMENT_ID = 0;

	public CommentRequest(Context appContext, LoaderManager requestLoaderManager, AbstractApiCallbacks callbacks) {
		super(appContext, requestLoaderManager, REQUEST_COMMENT_ID, callbacks);
	}

	/**
	 * Reads the nested note object under response. A mapping exception is printed and leaves the
	 * result null, and in that case nothing is logged.
	 */
	private static NoteInfo parseNoteInfo(ApiResponse response) {

		NoteInfo noteInfo = null;
		try {
			noteInfo = response.mapNestedField("response", "note", NoteInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String TAG = "CommentRequest";
		if (noteInfo != null) {
			Log.logDebug(TAG, "processInBackground(), noteid=" + noteInfo.getNoteId() + ",type=" + noteInfo.getType()
					+ ",text=" + noteInfo.getText());
		}

		return noteInfo;
	}

	@Override
	protected final HttpUriRequest buildRequest(String url, RequestParams params) {
		return ApiHttpClient.createPostRequest(url, params);
	}

	@Override
	public final Object parseResponse(ApiResponse response) {
		return parseNoteInfo(response);
	}

	@Override
	protected final String getApiPath() {
		return "post/reply";
	}

	public final void postReply(String postId, String replyUrls, String content) {
		RequestParams params = this.getParams();
		params.put("postId", postId);
		// replyUrls is sent only when it is non-empty. postId and content are always put.
		if (!TextUtils.isEmpty(replyUrls)) {
			params.put("replyUrls", replyUrls);
		}
		params.put("content", content);
		// reload clears the cached request, so the POST is rebuilt from these params rather than
		// reusing an earlier body.
		super.reload();
	}

	@Override
	public final boolean requiresLogin() {
		return true;
	}

}
