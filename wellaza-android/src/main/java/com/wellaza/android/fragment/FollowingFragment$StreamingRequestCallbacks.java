/*
 * Callbacks for one list load started by FollowingFragment.loadFeeds, which sets refresh and
 * previousPage before the request runs. Success writes rows and the total into the adapter, and
 * failure rolls back the page counter and shows a toast. Start and finish both update the loading
 * view.
 */
package com.wellaza.android.fragment;

import android.widget.Toast;

import com.wellaza.android.R;
import com.wellaza.android.api.AbstractStreamingApiCallbacks;
import com.wellaza.android.api.ApiResponse;
import com.wellaza.android.model.BlogListResponse;
import com.wellaza.android.util.CollectionUtils;

import java.util.List;

/** 加载列表活动 */
public class FollowingFragment$StreamingRequestCallbacks extends
		AbstractStreamingApiCallbacks {
	boolean refresh;
	int previousPage;
	final FollowingFragment fragment;

	@Override
	public final void onStart() {
		fragment.updateLoadingView();
	}

	@Override
	protected final void onSuccess(Object data) {
		BlogListResponse blogListResponse = (BlogListResponse) data;

		// Clearing waits until fresh data has arrived. A refresh reply with no items still clears,
		// leaving an empty list with the new total.
		if (refresh) {
			fragment.getAdapter().clear();
		}
		refresh = false;
		List blogInfos = blogListResponse.getItems();
		fragment.getAdapter().setTotalCount(blogListResponse.getTotalCount());

		if (!CollectionUtils.isEmpty(blogInfos)) {
			fragment.getAdapter().addAll(blogInfos);
			fragment.getAdapter().notifyDataSetChanged();
		}

		// The footer stays visible only while hasMoreData reports more pages.
		fragment.refreshListView.showFooter(fragment.hasMoreData());
	}

	@Override
	protected final void onError(ApiResponse response) {
		// Undoes loadFeeds' page advance for a failed next-page load; the page never drops below
		// 1. A failed refresh keeps the old rows, so their page comes back.
		if (!refresh && fragment.currentPage > 1) {
			// E.g. a next-page load that moved currentPage from 2 to 3 and failed sets it back to
			// 2. A refresh from page 4 had set it to 1 and restores 4.
			fragment.currentPage--;
		} else if (refresh) {
			fragment.currentPage = previousPage;
		}
		Toast.makeText(fragment.getActivity(), R.string.load_feeds_failed,
				Toast.LENGTH_SHORT).show();
		fragment.getAdapter().notifyDataSetChanged();
		super.onError(response);
	}

	@Override
	public final void onFinish() {
		fragment.updateLoadingView();
		fragment.refreshListView.refreshComplete();
	}

	protected FollowingFragment$StreamingRequestCallbacks(
			FollowingFragment fragment) {
		super();
		this.fragment = fragment;
	}
}
