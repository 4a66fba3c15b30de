package com.wellaza.android.fragment;

import com.wellaza.android.api.AbstractApiCallbacks;

final class LikeCallbacks extends AbstractApiCallbacks {
    final BaseFeedDetailFragment fragment;

    private LikeCallbacks(BaseFeedDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final void onSuccess(Object obj) {
        // Flips the local like state and copies it onto the feed, keeping both equal.
        fragment.liked = !fragment.liked;
        fragment.getFeed().setLiked(fragment.liked);
    }

    LikeCallbacks(BaseFeedDetailFragment fragment1, byte byte0) {
        this(fragment1);
    }
}
