/*
 * Receives the result of one hot tag page request and keeps HotTagFragment's list and page counter
 * in line with it. loadFeeds sets refreshing and previousPage before the request runs. onStart and
 * onFinish refresh the loading view, onSuccess clears the adapter on a reload and appends the new
 * tags, and onError restores the page counter and shows a toast.
 */
package com.wellaza.android.fragment;

import android.widget.Toast;

import com.wellaza.android.R;
import com.wellaza.android.api.AbstractStreamingApiCallbacks;
import com.wellaza.android.api.ApiResponse;
import com.wellaza.android.model.TagListResponse;

import java.util.List;

public class HotTagFragment$StreamingRequestCallbacks extends AbstractStreamingApiCallbacks
{

	@Override
	public final void onStart()
	{
		fragment.updateLoadingView();
	}

	@Override
	protected final void onError(ApiResponse apiresponse)
	{
		// A failed next-page load undoes the increment from loadFeeds, so a counter of 3 returns
		// to 2; page 1 is left as is.
		if(!refreshing && fragment.currentPage > 1)
			fragment.currentPage = -1 + fragment.currentPage;
		// A failed reload keeps the old rows, so their page comes back.
		else if(refreshing)
			fragment.currentPage = previousPage;
		Toast.makeText(fragment.getActivity(), R.string.feeds_load_error, Toast.LENGTH_SHORT).show();
		fragment.getAdapter().notifyDataSetChanged();
		super.onError(apiresponse);
	}

	@Override
	protected final void onSuccess(Object apiObject)
	{
		TagListResponse taglistresponse = (TagListResponse)apiObject;
		// The adapter is cleared only once data arrives, so the old rows stay visible while a
		// reload is in flight.
		if(refreshing)
			fragment.getAdapter().clear();
		refreshing = false;
		List list = taglistresponse.getItems();
		fragment.getAdapter().setTotalCount(taglistresponse.getTotalCount());
		fragment.getAdapter().addAll(list);
		fragment.getAdapter().notifyDataSetChanged();
	}

	@Override
	public final void onFinish()
	{
		fragment.updateLoadingView();
	}

	boolean refreshing;
	/**
	 * The page that was showing before a reload reset currentPage to 1; it is used only if that
	 * reload fails.
	 */
	int previousPage;
	final HotTagFragment fragment;

	protected HotTagFragment$StreamingRequestCallbacks(HotTagFragment hottagfragment)
	{
		super();
		fragment = hottagfragment;
	}
}
