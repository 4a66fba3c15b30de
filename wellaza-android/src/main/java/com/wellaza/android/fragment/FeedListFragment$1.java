/*
 * Shows or hides the feed's notification bar when an update-notification broadcast arrives,
 * reading the pending unread item from the shared BlogStore. The item's type picks an avatar URL
 * and a line of text, and attaches a click listener that carries the item to a detail screen. The
 * bar is shown only when text was produced. Any exception during the update is printed and
 * swallowed, so the bar keeps its earlier state.
 */
package com.wellaza.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.wellaza.android.model.UnReadInfo;
import com.wellaza.android.model.UnReadMessageInfo;
import com.wellaza.android.service.BlogStore;

final class FeedListFragment$1 extends BroadcastReceiver {

    final FeedListFragment fragment;

    FeedListFragment$1(FeedListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            // With no pending notification the bar is hidden. With one that is null, the bar keeps
            // whatever visibility it had.
            if (BlogStore.getInstance(fragment.getActivity()).hasNotification()) {
                UnReadInfo unread = BlogStore.getInstance(fragment.getActivity())
                        .getNotify();
                if (unread != null) {
                    String avatarUrl = "";
                    String text = "";
                    final int type = unread.getType();

                    // Type 2 opens the message screen, type 4 the inbox.
                    if (type == 2
                            && unread.getMessages() != null) {
                        avatarUrl = unread.getMessages().getSenderBlog()
                                .getAvatarUrl();
                        text = UnReadMessageInfo.formatNotice(unread);
                        // The listener keeps this unread item, so a later click opens the item
                        // shown now even if the store changes.
                        fragment.notificationBar.setOnClickListener(
                                new FeedListFragment$4(fragment, unread));
                    }

                    if (type == 4) {
                        avatarUrl = unread.getSessions().getOppsiteAvatar()
                                .getSquareAvatarUrl();
                        text = String.format("%s 给你发了新私信", unread
                                .getSessions().getOppsiteName());
                        fragment.notificationBar.setOnClickListener(
                                new FeedListFragment$5(fragment, unread));
                    }

                    // A type other than 2 or 4, or type 2 without messages, leaves text empty, so
                    // nothing changes here. When only the URL is empty, just the avatar load is
                    // skipped.
                    if (!TextUtils.isEmpty(text)) {
                        if (!TextUtils.isEmpty(avatarUrl)) {
                            fragment.getImageWorker().loadImage(avatarUrl,
                                    fragment.notificationAvatar);
                        }

                        fragment.notificationText.setText(text);
                        fragment.notificationBar.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                fragment.notificationBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
