/*
 * On success, flips BlogListFragment.followed and redraws its follow button, which treats each
 * successful call as a toggle.
 */
package com.wellaza.android.fragment;

import com.wellaza.android.api.AbstractApiCallbacks;

final class BlogListCallbacks extends AbstractApiCallbacks {
    final BlogListFragment fragment;

    BlogListCallbacks(BlogListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final void onSuccess(Object apiObject) {
        fragment.followed = !fragment.followed;
        fragment.updateFollowButton();
    }
}
