/*
 * Publishes a post. compose copies the non-empty fields of a PostData and its BlogInfo into the
 * shared params, adds the privacy flag and the selected share targets, and restarts the loader,
 * which POSTs them to the empty API path. The result is the reply's "meta" field mapped to Meta,
 * and login is required.
 */
package com.wellaza.android.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;

import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;

import com.wellaza.android.R;
import com.wellaza.android.api.AbstractApiCallbacks;
import com.wellaza.android.api.ApiHttpClient;
import com.wellaza.android.api.ApiResponse;
import com.wellaza.android.api.RequestParams;
import com.wellaza.android.model.BlogInfo;
import com.wellaza.android.model.Meta;
import com.wellaza.android.model.PostData;
import com.wellaza.android.model.ShareInfo;
import com.wellaza.android.util.CollectionUtils;
import com.wellaza.android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ComposeRequest extends AbstractRequest {
	/**
	 * The loader id is a resource id rather than a small numeric constant.
	 */
	private final static int REQUEST_COMPOSE_ID = R.id.ac_share;

	public ComposeRequest(Context appContext, LoaderManager requestLoaderManager, AbstractApiCallbacks callbacks) {
		super(appContext, requestLoaderManager, REQUEST_COMPOSE_ID, callbacks);
	}

	@Override
	protected final HttpUriRequest buildRequest(String url, RequestParams params) {
		return ApiHttpClient.createPostRequest(url, params);
	}

	@Override
	public final Object parseResponse(ApiResponse response) {
		final String TAG = "ComposeRequest";
		Log.logDebug(TAG, "processInBackground()");
		// Only the meta field is read; any body under response is ignored by this request.
		return response.mapField("meta", Meta.class);
	}

	@Override
	protected String getApiPath() {
		// Returns an empty path, so the URL comes from ApiUrlHelper.buildUrl with no path of its
		// own.
		return "";
	}

	/**
	 * Nothing is sent when postData or its BlogInfo is null. Each field below is put only when
	 * non-empty; the privacy flag is always sent.
	 */
	public final void compose(PostData postData) {
		if (postData != null) {
			BlogInfo blogInfo = postData.getBlogInfo();
			if (blogInfo != null) {
				RequestParams params = this.getParams();
				String url = blogInfo.getUrl();
				// Skipping empty values keeps those keys out of the body entirely instead of
				// sending blank strings; title takes the caption.
				if(!TextUtils.isEmpty(url)) params.put("blogUrl", url);
				String title = postData.getCaption();
				if(!TextUtils.isEmpty(title)) params.put("title", title);
				String link = postData.getLink();
				if(!TextUtils.isEmpty(link)) params.put("link", link);
				String linkDesc = postData.getLinkDesc();
				if(!TextUtils.isEmpty(linkDesc)) params.put("linkDesc", linkDesc);
				String content = postData.getContent();
				if(!TextUtils.isEmpty(content)) params.put("content", content);
				String tags = postData.getTag();
				if(!TextUtils.isEmpty(tags)) params.put("tags", tags);
				String photoDesc = postData.getPhotoDesc();
				if(!TextUtils.isEmpty(photoDesc)) params.put("photoDesc", photoDesc);
				String feedId = postData.getFeedId();
				if(!TextUtils.isEmpty(feedId)) params.put("feedId", feedId);
				String comment = postData.getComment();
				if(!TextUtils.isEmpty(comment)) params.put("comment", comment);
				// The flag is the inverse of isPublic: a public post sends private=0, and any
				// other post sends private=1.
				params.put("private", postData.isPublic() ? "0" : "1");

				List<ShareInfo> shareToList = postData.getShareToList();
				// Only non-null entries with isSelected() become targets, comma-joined. For example,
				// ids "a" and "b" give "a,b". If the list is non-empty but none is set, targets is
				// sent as "".
				if (!CollectionUtils.isEmpty(shareToList)) {
					// The capacity is the full list size, an upper bound on how many targets are
					// kept.
					List<String> targets = new ArrayList<String>(shareToList.size());
					for (ShareInfo shareInfo : shareToList) {
						if (shareInfo != null && shareInfo.isSelected()) {
							targets.add(shareInfo.getId());
						}
					}
					params.put("targets", TextUtils.join(",", targets));
				}

				// The loader restarts only after every param is in place, so the rebuilt request
				// carries all of them.
				super.reload();
			}
		}
	}

	@Override
	public final boolean requiresLogin() {
		return true;
	}

}
