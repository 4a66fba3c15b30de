/*
 * Timeline screen for a single tag, opened by TagFragment with the tag name and the subscribed
 * state in its arguments. createRequest supplies TagListFragment$3, which builds the tag/timeline
 * path from tagName. After each data load, the subscribe label is refreshed on both the action bar
 * and the layout's own right button. Clicking that button asks the server to switch the tag to the
 * opposite of its current state.
 */
package com.wellaza.android.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellaza.android.R;
import com.wellaza.android.api.AbstractStreamingApiCallbacks;
import com.wellaza.android.api.request.FeedRequest;
import com.wellaza.android.service.ActionBarService;
import com.wellaza.android.widget.PullToRefreshListView;

public class TagListFragment extends BaseWellazaListFragment {

    /**
     * The layout's action_bar_right_button, found and given its click handler in onCreateView.
     */
    TextView subscribeButton;
    /**
     * Starts empty and is overwritten from the arguments, so it stays empty only when no arguments
     * are passed.
     */
    String tagName;
    
    public TagListFragment() {
        tagName = "";
    }

    /**
     * Appended to the timeline path with the name URL-encoded; for example, "cats" gives "&tag=cats"
     * and "rock & roll" gives "&tag=rock%20%26%20roll".
     */
    static String tagQuery(TagListFragment fragment) {
        return String.format("&tag=%s", Uri.encode(fragment.tagName));
    }

    @Override
    protected final FeedRequest createRequest(AbstractStreamingApiCallbacks abstractstreamingapicallbacks) {
        return new TagListFragment$3(this, this, abstractstreamingapicallbacks);
    }

    final String getSubscribeText() {
        int textResId;
        // The label names the action a click will take, so a subscribed tag shows Unsubscribe and
        // an unsubscribed one shows Subscribe.
        if(subscribed)
            textResId = R.string.unsubscribe;
        else
            textResId = R.string.subscribe;
        return getActivity().getString(textResId);
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new TagListFragment$2(this, this);
    }

    @Override
    protected final void onDataLoaded() {
        // subscribed is read again each time, so both labels match its value at the moment of
        // loading.
        ActionBarService.from(getActivity()).setRightButtonName(getSubscribeText());
        // The main screen has no bound action bar, so the fragment's own button shows it too.
        subscribeButton.setText(getSubscribeText());
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        View view = layoutinflater.inflate(R.layout.layout_feed_list, viewgroup, false);
        refreshListView = (PullToRefreshListView)view.findViewById(R.id.list);
        super.onCreateView(layoutinflater, viewgroup, bundle);
 
        if(getArguments() != null)
        {
            // The keys match those TagFragment$6 writes; Bundle.getString returns null if the name
            // key is absent.
            tagName = getArguments().getString("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_TAG_NAME");
            subscribed = getArguments().getBoolean("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_TAG_SUBSCRIBED");
        }
        subscribeButton = (TextView)view.findViewById(R.id.action_bar_right_button);
        subscribeButton.setOnClickListener(new TagListFragment$1(this));
        return view;
    }

}
