/*
 * Feed request for one tag's timeline. The API path joins the base path, the feed-count and page
 * strings from FeedRequest, and the URL-encoded tag query, and posts are read from the JSON field
 * "list".
 */
package com.wellaza.android.fragment;

import com.wellaza.android.api.AbstractStreamingApiCallbacks;
import com.wellaza.android.api.request.FeedRequest;

final class TagListFragment$3 extends FeedRequest {

    final TagListFragment fragment;

    TagListFragment$3(TagListFragment taglistfragment, BaseWellazaListFragment basediandianlistfragment, AbstractStreamingApiCallbacks abstractstreamingapicallbacks)
    {
        super(basediandianlistfragment, abstractstreamingapicallbacks);
    	fragment = taglistfragment;
    }

    @Override
    protected final String getApiPath() {
        // For tag "cats" the path is tag/timeline, then the count and page parts, then &tag=cats;
        // the tag parameter always comes last.
        return String.format("%s%s%s%s", "tag/timeline", getFeedCountString(), getCurrentPageString(), TagListFragment.tagQuery(fragment));
    }

    @Override
    protected final String getBasePath() {
        return "tag/timeline";
    }

    @Override
    public final String getJsonFieldName() {
        return "list";
    }


}
