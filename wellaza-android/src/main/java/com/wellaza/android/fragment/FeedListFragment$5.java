/*
 * Click handler for a private-letter notification: it opens InboxFragment through FragmentUtils
 * with the notification's blog URL. As the blog name it passes the session's self name, not the
 * other party's name that the notification text shows, under the same argument keys the message
 * handler uses.
 */
package com.wellaza.android.fragment;

import android.os.Bundle;
import android.view.View;

import com.wellaza.android.model.UnReadInfo;
import com.wellaza.android.util.FragmentUtils;

final class FeedListFragment$5 implements android.view.View.OnClickListener {

    final FeedListFragment fragment;

    FeedListFragment$5(FeedListFragment fragment, UnReadInfo unreadinfo) {
        this.fragment = fragment;
        notification = unreadinfo;
    }

    private final UnReadInfo notification;

    @Override
    public final void onClick(View view) {
	    Bundle extras = new Bundle();
        extras.putString(
                "com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_URL", notification
                        .getBlogUrl());
        extras.putString(
                "com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_NAME", notification
                        .getSessions().getSelfName());
        FragmentUtils.showFragment(fragment.getFragmentManager(),
                new InboxFragment(), extras);
    }
}
