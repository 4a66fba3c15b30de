/*
 * Followers list that reuses FollowingFragment's loading, paging and adapter, swapping in its own
 * request and action bar. The blog whose followers are listed comes from the blog URL argument.
 */
package com.wellaza.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellaza.android.api.AbstractStreamingApiCallbacks;
import com.wellaza.android.api.request.FetchBlogListRequest;

public class FollowerFragment extends FollowingFragment {
	String blogUrl = null;

	@Override
	protected final FetchBlogListRequest createBlogListRequest(
			AbstractStreamingApiCallbacks callbacks) {
		return new FollowerFragment$2(this, this, callbacks);
	}

	@Override
	public ActionBarConfigurer getActionBarConfigurer() {
		return new FollowerFragment$1(this, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without arguments blogUrl stays null. It is read before super.onCreateView, so the field
		// is already set when the base view setup runs.
		if (getArguments() != null) {
			blogUrl = getArguments().getString(
					"com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_URL");// 从ArgmentsBundle中取得
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

}
