/*
 * Request for one page of a blog's followers, with results read from the followers field of the
 * reply.
 */
package com.wellaza.android.fragment;

import com.wellaza.android.api.AbstractStreamingApiCallbacks;
import com.wellaza.android.api.request.FetchBlogListRequest;

final class FollowerFragment$2 extends FetchBlogListRequest {

    final FollowerFragment fragment;

    FollowerFragment$2(FollowerFragment followerfragment,
            BaseWellazaListFragment refreshFragment,
            AbstractStreamingApiCallbacks abstractstreamingapicallbacks) {
        super(refreshFragment, abstractstreamingapicallbacks);
        this.fragment = followerfragment;
    }

    @Override
    protected final String getApiPath() {
        // Joins the base path with the count and page parts and a blogUrl query item. blogUrl is
        // read from the fragment at call time, and if it is null, String.format writes the text
        // null.
        return String.format(
                "%s%s%s%s",
                "blog/followers",
                getCountString(),
                getCurrentPageString(),// 分页
                String.format("&blogUrl=%s", fragment.blogUrl));
    }

    @Override
    protected final String getBasePath() {
        return "blog/followers";
    }

    @Override
    public final String getJsonFieldName() {
        return "followers"; // 返回的Json中包含总数量和items的列表
    }
}
