/*
 * Fallback that VideoHandler calls when it does not handle the video itself: it hands the stored
 * cover view, play label and container back to the fragment, which then binds the inline flash
 * player at the loaded stage.
 */
package com.wellaza.android.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellaza.android.util.VideoHandler$OnUnHandleListener;

final class VideoFeedDetailFragment$1$1 implements VideoHandler$OnUnHandleListener {

    final VideoFeedDetailFragment$1 listener;
    private final View view;
    private final TextView playTextView;
    private final ViewGroup container;

    VideoFeedDetailFragment$1$1(VideoFeedDetailFragment$1 listener, View view, TextView playTextView, ViewGroup container)
    {
        this.listener = listener;
        this.view = view;
        this.playTextView = playTextView;
        this.container = container;
    }

    @Override
    public final void onUnHandle() {
    	VideoFeedDetailFragment.bindInlinePlayer(listener.fragment, view, playTextView, container);
    }


}
