/*
 * Subscribe button handler for a tag timeline: it sends a TagSubscribeRequest for the fragment's
 * tagName with the inverse of subscribed, and TagListCallbacks handles the reply.
 */
package com.wellaza.android.fragment;

import android.view.View;

import com.wellaza.android.api.request.TagSubscribeRequest;

final class TagListFragment$1 implements View.OnClickListener {

    final TagListFragment fragment;

    TagListFragment$1(TagListFragment taglistfragment)
    {
        fragment = taglistfragment;
    }

    @Override
    public final void onClick(View view) {
        (new TagSubscribeRequest(fragment.getActivity(), fragment.getLoaderManager(), new TagListCallbacks(fragment))).watchTag(fragment.tagName, !(fragment.subscribed));
    }

}
