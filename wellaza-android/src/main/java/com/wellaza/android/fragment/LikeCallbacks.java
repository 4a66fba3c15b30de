package com.wellaza.android.fragment;

import com.wellaza.android.api.AbstractApiCallbacks;

final class LikeCallbacks extends AbstractApiCallbacks {
    final BaseFeedDetailFragment fragment;

    LikeCallbacks(BaseFeedDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final void onSuccess(Object apiObject) {
        // The tap has already flipped the local like state; it is copied onto the feed, keeping
        // both equal.
        fragment.getFeed().setLiked(fragment.liked);
    }
}
