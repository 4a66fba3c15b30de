/*
 * Blog-list request for a blog's members. It keeps "blog/members" as the base path and "members"
 * as the JSON field. The API path is built from the base, the count and page strings, and the
 * blogUrl parameter of its MemberFragment.
 */
package com.wellaza.android.fragment;

import com.wellaza.android.api.AbstractStreamingApiCallbacks;
import com.wellaza.android.api.request.FetchBlogListRequest;

final class MemberFragment$2 extends FetchBlogListRequest {
    final MemberFragment fragment;

    MemberFragment$2(MemberFragment memberFragment,
            BaseWellazaListFragment listFragment,
            AbstractStreamingApiCallbacks callbacks) {
        super(listFragment, callbacks);
        fragment = memberFragment;
    }

    @Override
    protected final String getApiPath() {
        // The pieces are joined with no separator added here, so each piece must carry its own, as
        // "&blogUrl=..." does with its leading ampersand.
        return String.format("%s%s%s%s", new Object[] { "blog/members",
                getCountString(), getCurrentPageString(),
                MemberFragment.getBlogUrlParam(fragment) });
    }

    @Override
    protected final String getBasePath() {
        return "blog/members";
    }

    @Override
    public final String getJsonFieldName() {
        return "members";
    }
}
