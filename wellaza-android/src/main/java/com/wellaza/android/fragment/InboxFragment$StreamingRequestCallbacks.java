/*
 * Handles each inbox session page request for InboxFragment. onStart and onFinish update the
 * loading view, and onFinish also ends the pull-to-refresh state whether the request succeeded or
 * failed. onSuccess clears the adapter on a reload, appends non-empty pages and shows the footer
 * only while more data remains; onError steps back the counter of a failed next-page load.
 */
package com.wellaza.android.fragment;

import android.widget.Toast;

import com.wellaza.android.R;
import com.wellaza.android.api.AbstractStreamingApiCallbacks;
import com.wellaza.android.api.ApiResponse;
import com.wellaza.android.model.InboxSessionResponse;
import com.wellaza.android.util.CollectionUtils;

import java.util.List;

public class InboxFragment$StreamingRequestCallbacks extends AbstractStreamingApiCallbacks
{

	@Override
	public final void onStart()
	{
		fragment.updateLoadingView();
	}

	@Override
	protected final void onError(ApiResponse apiresponse)
	{
		// A failed reload leaves currentPage at the 1 set by loadFeeds; only a paged load from,
		// say, 4 falls back to 3.
		if(!refreshing && fragment.currentPage > 1)
			fragment.currentPage = -1 + fragment.currentPage;
		Toast.makeText(fragment.getActivity(), R.string.feeds_load_error, Toast.LENGTH_SHORT).show();
		fragment.getAdapter().notifyDataSetChanged();
		super.onError(apiresponse);
	}

	@Override
	protected final void onSuccess(Object apiObject)
	{
		InboxSessionResponse inboxsessionresponse = (InboxSessionResponse)apiObject;
		if(refreshing)
			fragment.getAdapter().clear();
		refreshing = false;
		List list = inboxsessionresponse.getItems();
		fragment.getAdapter().setTotalCount(inboxsessionresponse.getTotalCount());
		// An empty page still updates the total count, and the footer check below still runs.
		if(!CollectionUtils.isEmpty(list))
		{
			fragment.getAdapter().addAll(list);
			fragment.getAdapter().notifyDataSetChanged();
		}
		fragment.refreshListView.showFooter(fragment.hasMoreData());
	}

	@Override
	public final void onFinish()
	{
		fragment.updateLoadingView();
		fragment.refreshListView.refreshComplete();
	}

	boolean refreshing;
	final InboxFragment fragment;

	protected InboxFragment$StreamingRequestCallbacks(InboxFragment inboxfragment)
	{
		super();
		fragment = inboxfragment;
	}
}
