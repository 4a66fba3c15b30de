/*
 * Shows a paged list of hot tags to pick from, with a done button that sends any picks and moves
 * on to the main screen. Each loadFeeds call builds a fresh callbacks object and request, and
 * either resets or advances currentPage. The callbacks fill the adapter from getAdapter, item taps
 * edit selectedTags, and the done button's listener later reads that set.
 */
package com.wellaza.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.wellaza.android.R;
import com.wellaza.android.adapter.AbstractAdapter;
import com.wellaza.android.adapter.TagListAdapter;
import com.wellaza.android.api.request.FetchTagListRequest;
import com.wellaza.android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class HotTagFragment extends BaseWellazaListFragment {
    private TagListAdapter tagListAdapter;
    protected FetchTagListRequest request;
    ListView listView;
    private TextView doneButton;
    /**
     * Package-visible so the listeners can read and change it; as a HashSet it holds each tag at
     * most once, in no set order.
     */
    Set selectedTags = new HashSet();

    @Override
    protected final void inflateHeader(LayoutInflater layoutinflater) {
        // With no list view there is nothing to attach to; the header is added as not selectable.
        if(listView != null)
        {
            View view = layoutinflater.inflate(R.layout.environment_indicator, null, false);
            listView.addHeaderView(view, null, false);
        }
    }

    @Override
    protected final void loadFeeds(boolean reloading)
    {
        // loading comes from the base class; while it is set, a second call returns without
        // building a request.
        if(loading)
        {
            Log.logDebug("HotTagFragment", "Is loading already set, not performing request");
            return;
        }
        // A new callbacks object per load keeps refreshing and previousPage tied to this one
        // request.
        HotTagFragment$StreamingRequestCallbacks streamingrequestcallbacks = new HotTagFragment$StreamingRequestCallbacks(this);
        request = new HotTagFragment$2(this, this, streamingrequestcallbacks);
        if(request != null)
        {
            streamingrequestcallbacks.refreshing = reloading;
            if(reloading)
            {
                // A reload always restarts at page 1; the callbacks put the old page back if it
                // fails.
                streamingrequestcallbacks.previousPage = currentPage;
                currentPage = 1;
                request.reload();
            } else
            {
                // A paged load moves the counter forward before fetching, e.g. from 2 to 3, and
                // the callbacks step it back if the request fails.
                currentPage = 1 + currentPage;
                request.fetchPaged();
            }
        }
    }

    public final boolean isTagSelected(String tag)
    {
        return selectedTags.contains(tag);
    }

    @Override
    protected final void initItemClickListener()
    {
        listView.setOnItemClickListener(new HotTagFragment$3(this));
    }

    @Override
    protected final AbstractAdapter getAdapter()
    {
        // Created lazily, so the list, the click listener and the callbacks all share one adapter
        // instance.
        if(tagListAdapter == null)
            tagListAdapter = new TagListAdapter(getActivity(), this);
        return tagListAdapter;
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer()
    {
        return new HotTagFragment$4(this, this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(R.layout.hot_tag_list_content, viewgroup, false);
        listView = (ListView)view.findViewById(android.R.id.list);
        super.onCreateView(layoutinflater, viewgroup, bundle);
        listView.setAdapter(getAdapter());
        doneButton = (TextView)view.findViewById(R.id.done_select_btn);
        doneButton.setOnClickListener(new HotTagFragment$1(this));
        return view;
    }


}
