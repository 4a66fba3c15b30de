/*
 * On success, flips followed, writes it into blog as 1 or 0 and redraws the follow button, keeping
 * the flag and the model equal.
 */
package com.wellaza.android.fragment;

import com.wellaza.android.api.AbstractApiCallbacks;

final class FollowCallbacks extends AbstractApiCallbacks {
    final BlogDetailFragment fragment;

    FollowCallbacks(BlogDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final void onSuccess(Object apiObject) {
        fragment.followed = !fragment.followed;
        fragment.blog.setFollowed(fragment.followed ? 1 : 0);

        fragment.updateFollowButton();
    }
}
