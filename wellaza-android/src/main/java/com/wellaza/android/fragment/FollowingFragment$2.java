/*
 * Request for one page of the blogs being followed, with results read from the followings field of
 * the reply.
 */
package com.wellaza.android.fragment;

import com.wellaza.android.api.AbstractStreamingApiCallbacks;
import com.wellaza.android.api.request.FetchBlogListRequest;

final class FollowingFragment$2 extends FetchBlogListRequest {

    final FollowingFragment fragment;

    FollowingFragment$2(FollowingFragment followingfragment,
            BaseWellazaListFragment refreshFragment,
            AbstractStreamingApiCallbacks abstractstreamingapicallbacks) {
        super(refreshFragment, abstractstreamingapicallbacks);
        this.fragment = followingfragment;
    }

    @Override
    protected final String getApiPath() {
        // The path is following plus the count and page parts in that order. It has no blog
        // parameter, unlike the followers request.
        return String.format("%s%s%s", "following", getCountString(),
                getCurrentPageString());
    }

    @Override
    protected final String getBasePath() {
        return "following";
    }

    @Override
    public final String getJsonFieldName() {
        return "followings"; // 返回的Json中包含总数量和items的列表
    }
}
