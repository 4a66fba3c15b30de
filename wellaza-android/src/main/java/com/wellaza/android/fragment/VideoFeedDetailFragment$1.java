/*
 * Click handler set on the video cover at the initial stage. It builds a VideoHandler for the
 * feed's flash URL and calls handle with an empty argument array. If VideoHandler calls back that
 * it did not handle the URL, VideoFeedDetailFragment$1$1 switches the same views to the inline
 * player.
 */
package com.wellaza.android.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellaza.android.util.VideoHandler;

final class VideoFeedDetailFragment$1 implements View.OnClickListener {

    final VideoFeedDetailFragment fragment;
	private final View view;
    private final TextView playTextView;
    private final ViewGroup container;
	
    VideoFeedDetailFragment$1(VideoFeedDetailFragment videofeeddetailfragment, View view, TextView playTextView, ViewGroup container)
    {
    	fragment = videofeeddetailfragment;
    	this.view=view;
    	this.playTextView=playTextView;
    	this.container = container;
    }

    @Override
    public final void onClick(View v) {
    	(new VideoHandler(fragment.getActivity(), fragment.getDisplayFeed().getFlashUrl(), new VideoFeedDetailFragment$1$1(this, view, playTextView, container))).handle(new String[0]);
    }


}
