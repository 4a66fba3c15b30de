/*
 * Shows the user's inbox sessions in a pull-to-refresh list. Each loadFeeds call records
 * requestTime and builds fresh callbacks and a request. It then either resets to page 1 and
 * reloads, or advances currentPage and loads the next page. The callbacks fill the adapter from
 * getAdapter, taps open a thread fragment through InboxFragment$1, and onCreateView reads an
 * optional blog URL from the arguments.
 */
package com.wellaza.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.wellaza.android.R;
import com.wellaza.android.adapter.AbstractAdapter;
import com.wellaza.android.adapter.InboxAdapter;
import com.wellaza.android.api.request.FetchInboxSessionRequest;
import com.wellaza.android.util.Log;
import com.wellaza.android.widget.PullToRefreshListView;

import java.util.Date;

public class InboxFragment extends BaseWellazaListFragment
{
	private InboxAdapter inboxAdapter;
	protected FetchInboxSessionRequest sessionRequest;
	private boolean sessionLoading;
	String blogUrl;

	public InboxFragment()
	{
		super();
		sessionLoading = false;
		blogUrl = null;
	}

	@Override
	protected final void inflateHeader(LayoutInflater layoutInflater)
	{
		// The header goes on the ListView inside the pull-to-refresh wrapper and is not
		// selectable; InboxFragment$1 subtracts the header count from tap positions.
		if(refreshListView != null)
		{
			final View view = layoutInflater.inflate(R.layout.environment_indicator, null, false);
			((ListView) refreshListView.getRefreshableView()).addHeaderView(view, null, false);
		}
	}
	
	@Override
	protected final void loadFeeds(boolean reloading)
    {
        if(sessionLoading)
            Log.logDebug("InboxFragment", "Is loading already set, not performing request");
        
        // requestTime, a base-class field, is set to the current time in milliseconds for each
        // load.
        requestTime = (new Date()).getTime();
        
        InboxFragment$StreamingRequestCallbacks streamingrequestcallbacks = new InboxFragment$StreamingRequestCallbacks(this);
        sessionRequest = new InboxFragment$3(this, this, streamingrequestcallbacks);
        if(sessionRequest != null)
        {
            // refreshing tells the callbacks to clear the adapter before adding the first page of
            // a reload.
            streamingrequestcallbacks.refreshing = reloading;
            if(reloading)
            {
                currentPage = 1;
                sessionRequest.reload();
            } else
            {
                // Paged loads advance the counter first, e.g. from 1 to 2; the callbacks step it
                // back if the request fails.
                currentPage = 1 + currentPage;
                sessionRequest.loadNextPage();
            }
        }
    }

	@Override
	protected final void initItemClickListener()
	{
	    ((ListView) refreshListView.getRefreshableView()).setOnItemClickListener(new InboxFragment$1(this));
	}

	@Override
	protected final AbstractAdapter getAdapter()
	{
		// Created lazily, so the list, the click listener and the callbacks all share one adapter.
		if(inboxAdapter == null)
			inboxAdapter = new InboxAdapter(getActivity(), this);
		return inboxAdapter;
	}

	@Override
	public ActionBarConfigurer getActionBarConfigurer()
	{
		return new InboxFragment$2(this, this);
	}

	@Override
	public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
	{
		View view = layoutinflater.inflate(R.layout.fragment_pull_to_refresh_listview, viewgroup, false);
		// refreshListView is a base-class field, assigned here before the superclass's
		// onCreateView runs.
		refreshListView = (PullToRefreshListView)view.findViewById(R.id.pull_refresh_list);
		super.onCreateView(layoutinflater, viewgroup, bundle);
		
		// The blog URL argument is optional; blogUrl stays null when no arguments are given.
		if(getArguments() != null)
			blogUrl = getArguments().getString("com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_URL");
		return view;
	}
}
