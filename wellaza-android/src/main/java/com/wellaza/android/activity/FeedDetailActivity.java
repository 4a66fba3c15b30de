/*
 * Opens the detail screen for one feed. The intent's feed id, feed type and serialized FeedView
 * are copied into a bundle for a detail fragment chosen by type, and that fragment fills the
 * content container. It also stores a note-count increment exchanged through
 * OnDataChangedListener.
 */
package com.wellaza.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.wellaza.android.fragment.AudioFeedDetailFragment;
import com.wellaza.android.fragment.CommentPostFragment.OnDataChangedListener;
import com.wellaza.android.fragment.LinkFeedDetailFragment;
import com.wellaza.android.fragment.MusicFeedDetailFragment;
import com.wellaza.android.fragment.PhotoFeedDetailFragment;
import com.wellaza.android.fragment.TextFeedDetailFragment;
import com.wellaza.android.fragment.VideoFeedDetailFragment;
import com.wellaza.android.model.FeedView;

/**
 * Feed detail classes
 * 1. Photo Detail
 * 2. Link Detail
 * 3. Video Detail
 * 4. Audio Detail
 * 5. Text Detail
 * 6. Music Detail
 * 
 */
public class FeedDetailActivity extends MainActivity implements OnDataChangedListener {

    /**
     * Written by setIncrNoteCount and read by getIncrNoteCount; starts at 0.
     */
    private int incrNoteCount;

    @Override
    protected final void showContentFragment() {
        final Intent intent = getIntent();

        if (intent != null) {
            Bundle bundle = null;

            String feedId = intent.getStringExtra("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_FEED_ID");
            // A missing type reads as -1, which matches no case below, so nothing is shown.
            int feedType = intent.getIntExtra("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_FEED_TYPE", -1);

            FeedView feed = (FeedView) intent.getSerializableExtra("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_FEED");

            // a reblog is shown by the detail view of its source feed's type
            int detailType = feedType;
            // For type 10 the feed extra must be present with a source, because its source's type
            // is read; for example, type 10 with a source of type 3 shows PhotoFeedDetailFragment.
            if (feedType == 10) {
                detailType = feed.getSource().getFeedType();
            }

            Fragment fragment = null;

            switch (detailType) {
                case 1:
                    fragment = new TextFeedDetailFragment();
                    break;
                case 7:
                    fragment = new LinkFeedDetailFragment();
                    break;
                case 3:
                    fragment = new PhotoFeedDetailFragment();
                    break;
                case 2:
                    fragment = new AudioFeedDetailFragment();
                    break;
                case 4:
                    fragment = new VideoFeedDetailFragment();
                    break;
                case 9:
                    fragment = new MusicFeedDetailFragment();
                    break;
                default:
                    break;
            }

            // A type with no case leaves fragment null, and the screen stays empty.
            if (fragment != null) {
                bundle = new Bundle();
                bundle.putString("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_FEED_ID", feedId);
                // The original feedType is passed on rather than detailType, so in the example
                // above the fragment still receives 10.
                bundle.putInt("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_FEED_TYPE", feedType);
                bundle.putSerializable("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_FEED", feed);
                fragment.setArguments(bundle);
                showFragment(fragment);
            }
        }
    }

    @Override
    protected final boolean shouldCheckUpdate() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs the delegate's finish hook after the activity's own finish.
        delegate.onActivityFinish();
    }

    @Override
    public int getIncrNoteCount() {
        return this.incrNoteCount;
    }

    @Override
    public void setIncrNoteCount(int incrNoteCount) {
        this.incrNoteCount = incrNoteCount;
    }
}
