/*
 * Paged list of followed blogs on the feed list layout. Each loadFeeds call builds fresh callbacks
 * and a fresh request, sets the page counter and starts either a reload or the next page. The
 * callbacks fill the lazily created adapter and undo the page change on failure. FollowerFragment
 * reuses all of this with its own request and action bar.
 */
package com.wellaza.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.wellaza.android.R;
import com.wellaza.android.adapter.AbstractAdapter;
import com.wellaza.android.adapter.FollowListAdapter;
import com.wellaza.android.api.AbstractStreamingApiCallbacks;
import com.wellaza.android.api.request.FetchBlogListRequest;
import com.wellaza.android.util.Log;
import com.wellaza.android.widget.PullToRefreshListView;

import java.util.Date;

public class FollowingFragment extends BaseWellazaListFragment {

	@Override
	protected final void loadFeeds(boolean refresh) {
		// When loading is set the call returns without a request, so it is dropped rather than
		// queued.
		if (loading) {
			Log.logDebug("FollowingFragment",
					"Is loading already set, not performing request");
			return;
		}
		this.requestTime = new Date().getTime();
		// New callbacks for each call, so refresh and previousPage belong to this request alone.
		FollowingFragment$StreamingRequestCallbacks callbacks = new FollowingFragment$StreamingRequestCallbacks(this);
		request = createBlogListRequest(callbacks);

		if (request != null) {
			callbacks.refresh = refresh;
			// A refresh resets to page 1 and reloads; onError puts the old page back if it fails.
			// Otherwise the page advances before the request, and onError steps it back if that
			// page fails.
			if (refresh) {
				callbacks.previousPage = currentPage;
				currentPage = 1;
				request.reload();
			} else {
				// E.g. with currentPage at 2 this asks for page 3.
				currentPage++;
				request.loadNextPage();
			}
		}
	}

	protected FetchBlogListRequest createBlogListRequest(
			AbstractStreamingApiCallbacks callbacks) {
		return new FollowingFragment$2(this, this, callbacks);
	}

	protected FetchBlogListRequest request;

	@Override
	public ActionBarConfigurer getActionBarConfigurer() {
		return new FollowingFragment$1(this, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_feed_list, container,
				false);
		this.refreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.feeds_listview);
		super.onCreateView(inflater, container, savedInstanceState);
		return rootView;
	}

	@Override
	protected final AbstractAdapter getAdapter() {
		// Created on first use and kept, so every caller shares one adapter.
		if (followListAdapter == null) {
			followListAdapter = new FollowListAdapter(getActivity(), this);
		}
		return followListAdapter;
	}

	@Override
	protected final void inflateHeader(LayoutInflater inflater) {
		if (this.refreshListView != null) {
			// The header is added as not selectable; without a list view, no header is added.
			View header = inflater.inflate(R.layout.empty_list_header_only,
					null, false);
			((ListView) refreshListView.getRefreshableView())
					.addHeaderView(header, null, false);
		}
	}

	private FollowListAdapter followListAdapter;
}
