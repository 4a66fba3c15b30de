/*
 * Fetches the blog list and, on a response, stores the returned blogs in BlogStore, then sends a
 * local broadcast so receivers in the app learn that the stored list changed. The request reads
 * the "blogs" JSON field.
 */
package com.wellaza.android.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.LocalBroadcastManager;

import com.wellaza.android.api.StreamingApiResponse;
import com.wellaza.android.api.request.FetchBlogListRequest;
import com.wellaza.android.model.BlogListResponse;
import com.wellaza.android.service.BlogStore;

import java.util.List;

final class MainFragmentActivity$6 extends FetchBlogListRequest {

	final MainFragmentActivity activity;

	MainFragmentActivity$6(MainFragmentActivity activity, Context context,
			LoaderManager loadermanager) {
		super(context, loadermanager, null);
		this.activity = activity;
	}

	@Override
	protected final String getApiPath() {
		return "blog/list";
	}

	@Override
	public final void handleResponse(StreamingApiResponse streamingapiresponse) {
		BlogListResponse bloglistresponse = (BlogListResponse) streamingapiresponse
				.getSuccessObject();
		// A null success object or a null item list stops here, with nothing saved and no
		// broadcast. An empty list is still saved and broadcast.
		if (bloglistresponse != null) {
			List blogs = bloglistresponse.getItems();
			if (blogs != null) {
				// The list is saved before the broadcast, so a receiver that reads BlogStore when
				// the intent arrives finds the new list.
				BlogStore.getInstance(context).saveBlogs(blogs);
				LocalBroadcastManager
						.getInstance(activity)
						.sendBroadcast(
								new Intent(
										"com.wellaza.android.service.blog_list_updated"));
			}
		}
	}

	@Override
	protected final String getBasePath() {
		return "blog/list";
	}

	@Override
	public final String getJsonFieldName() {
		return "blogs";
	}

}
