/*
 * Click handler for a message-type notification: it opens MessageFragment through FragmentUtils
 * and passes the notification's blog URL and the blog name from its messages as string arguments.
 */
package com.wellaza.android.fragment;

import android.os.Bundle;
import android.view.View;

import com.wellaza.android.model.UnReadInfo;
import com.wellaza.android.util.FragmentUtils;

final class FeedListFragment$4 implements android.view.View.OnClickListener {

    final FeedListFragment fragment;

    FeedListFragment$4(FeedListFragment fragment, UnReadInfo unreadinfo) {
        this.fragment = fragment;
        notification = unreadinfo;
    }

    private final UnReadInfo notification;

    @Override
    public final void onClick(View view) {
        Bundle extras = new Bundle();
        // These argument keys are also read elsewhere; FollowerFragment, for example, takes its
        // blog URL from the same key.
        extras.putString(
                "com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_URL", notification.getBlogUrl());
        extras.putString(
                "com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_NAME", notification
                        .getMessages().getBlogName());
        FragmentUtils.showFragment(fragment.getFragmentManager(),
                new MessageFragment(), extras);
    }
}
