/*
 * Tag browsing screen: a search box above a list of the user's subscribed tags and the current hot
 * tags. loadFeeds sends one batch request with two GET items, and
 * TagFragment$StreamingRequestCallbacks turns the reply into sectioned adapter rows and the
 * subscribedTags map. Typing a search, tapping the search button and tapping a tag row all end in
 * showTagList. showTagList hides the keyboard and, after a delay, opens a TagListFragment that
 * carries whether the tag is in subscribedTags.
 */
package com.wellaza.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.wellaza.android.R;
import com.wellaza.android.adapter.AbstractAdapter;
import com.wellaza.android.adapter.TagAdapter;
import com.wellaza.android.api.ApiUrlHelper;
import com.wellaza.android.api.request.FetchTagBatchRequest;
import com.wellaza.android.model.Batch$BatchBuild;
import com.wellaza.android.model.Batch$BatchItemBuild;
import com.wellaza.android.model.TagInfo;
import com.wellaza.android.util.Log;
import com.wellaza.android.widget.PullToRefreshListView;
import com.wellaza.android.widget.SearchEditText;
import com.wellaza.android.widget.SearchEditText$SearchEditTextListener;

import java.util.Map;

public class TagFragment extends BaseWellazaListFragment {

    /**
     * Compared (ignoring case) with incoming filter text, so that text equal to this query starts
     * no new search.
     */
    String currentQuery;
    SearchEditText searchEditText = null;
    /**
     * Maps each subscribed tag name to the marker value 1; null until the first successful load,
     * and replaced on each later one.
     */
    Map subscribedTags = null;
    /**
     * Sent as the count parameter of the hot-tag batch item.
     */
    private final int hotTagCount = 30;
    private final SearchEditText$SearchEditTextListener filterListener = new TagFragment$1(this);
    private TagAdapter tagAdapter;
    private FetchTagBatchRequest batchRequest;
    /**
     * Text to place in the search box once the view exists; onCreateView applies it and then
     * clears it.
     */
    private String pendingQuery;

    public TagFragment() {

    }

    // Section header: index 0 is the subscribed tags, anything else the hot tags
    static TagInfo createHeader(TagFragment fragment, int index) {
        return new TagInfo(fragment.getActivity().getString(index == 0 ? R.string.subscription_tag : R.string.hot_tag), true);
    }

    /**
     * The search listeners already hide the keyboard and wait 300 ms before calling this, and this
     * method waits another 300 ms, so a typed search opens the timeline about 600 ms after the
     * text changes.
     */
    static void showTagList(TagFragment fragment, String tag) {
        fragment.hideKeyboard();
        fragment.mHandler.postDelayed(new TagFragment$6(fragment, tag), 300L);
    }

    /**
     * Headers are detected by their label text, so a real tag whose name equals either label
     * (ignoring case) is treated as a header and cannot be opened from the list.
     */
    static boolean isHeaderTag(TagFragment fragment, String tag) {
        return tag.equalsIgnoreCase(fragment.getActivity().getString(R.string.subscription_tag))
                || tag.equalsIgnoreCase(fragment.getActivity().getString(R.string.hot_tag));
    }

    @Override
    protected final AbstractAdapter getAdapter() {
        // Created lazily on first use, so the callbacks and the click handler work on the same
        // adapter instance.
        if(tagAdapter == null)
            tagAdapter = new TagAdapter(getActivity(), this);
        return tagAdapter;
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new TagFragment$5(this, this);
    }

    @Override
    protected final void initItemClickListener() {
        ((ListView)refreshListView.getRefreshableView()).setOnItemClickListener(new TagFragment$4(this));
    }

    @Override
    protected final void loadFeeds(boolean refresh) {
        // While a load is in progress, a call to this method does nothing, even when refresh is
        // requested.
        if(loading)
        {
            Log.logDebug("TagFragment", "Is loading already set, not performing request");
            return;
        }
        TagFragment$StreamingRequestCallbacks streamingrequestcallbacks = new TagFragment$StreamingRequestCallbacks(this);
        // A new request and new callbacks are built on every load; the callbacks read the answers
        // by index, so the order of the two batch items below must stay as it is.
        batchRequest = new TagFragment$3(this, this, streamingrequestcallbacks);
        if(batchRequest != null)
        {
            // With hotTagCount at 30, the second item asks tag/hot with count=30; the built batch
            // is sent as a string.
            batchRequest.loadBatch(new Batch$BatchBuild()
                    .addItem(new Batch$BatchItemBuild().uri(ApiUrlHelper.withVersion("tag")).method("GET").build())
                    .addItem(new Batch$BatchItemBuild().uri(ApiUrlHelper.withVersion("tag/hot")).method("GET").addParam("count", new String[] {
                        String.valueOf(hotTagCount)
                    }).build())
                    .build().toString());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        hideKeyboard();
    }

    @Override
    protected final boolean shouldListenScroll() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        View view = layoutinflater.inflate(R.layout.layout_tag, viewgroup, false);
        searchEditText = (SearchEditText)view.findViewById(R.id.search_edit_text);
        searchEditText.setOnFilterTextListener(filterListener);
        if(pendingQuery != null)
        {
            searchEditText.setText(pendingQuery);
            pendingQuery = null;
        }
        view.findViewById(R.id.search).setOnClickListener(new TagFragment$2(this));
        // Assigned before super.onCreateView is called, so the base setup that runs there sees the
        // list view.
        refreshListView = (PullToRefreshListView)view.findViewById(R.id.list);
        super.onCreateView(layoutinflater, viewgroup, bundle);
        return view;
    }

}
