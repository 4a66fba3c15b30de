/*
 * Turns a successful blog-info reply into a new BlogListFragment for that blog. The reply is cast
 * to BlogInfo, and the rest of the work is posted to the fragment's mHandler. That task builds an
 * argument bundle from the info fields and passes it with a fresh BlogListFragment to
 * FragmentUtils.showFragment on the fragment's manager. A null reply opens nothing.
 */
package com.wellaza.android.fragment;

import android.os.Bundle;

import com.wellaza.android.api.AbstractApiCallbacks;
import com.wellaza.android.model.BlogInfo;
import com.wellaza.android.util.FragmentUtils;

final class BlogInfoCallbacks extends AbstractApiCallbacks {
    final BaseFeedDetailFragment fragment;

    BlogInfoCallbacks(BaseFeedDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final void onSuccess(Object apiObject) {
        final BlogInfo info = ((BlogInfo) apiObject);
        // The bundle and fragment transaction run later from mHandler's queue, not inside this
        // callback.
        fragment.mHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (info != null) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(
                            "com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_SHOW_HEAD",
                            true);
                    bundle.putBoolean(
                            "com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_FOLLOWED",
                            info.getFollowed() == 0 ? false : true);
                    bundle.putString(
                            "com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_URL",
                            info.getUrl());
                    bundle.putString(
                            "com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_NAME",
                            info.getName());
                    bundle.putString(
                            "com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_DESC",
                            info.getDesc());
                    bundle.putString(
                            "com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_AVATAR",
                            info.getAvatarUrl());
                    // Each success creates a new BlogListFragment, so two successful replies show
                    // it twice.
                    FragmentUtils
                            .showFragment(fragment.getFragmentManager(),
                                    new BlogListFragment(), bundle);
                }
            }
        });
    }
}
