/*
 * Loads a text feed's detail. On success it chooses the HTML content and passes it to loadHtml.
 * onStart and onFinish only call the superclass, and a null reply changes nothing.
 */
package com.wellaza.android.fragment;

import com.wellaza.android.api.AbstractApiCallbacks;
import com.wellaza.android.model.FeedInfo;

final class TextFeedDetailCallbacks extends AbstractApiCallbacks {
    final TextFeedDetailFragment fragment;

    TextFeedDetailCallbacks(TextFeedDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    protected final void onSuccess(Object apiObject) {
        FeedInfo feedInfo = ((FeedInfo) apiObject);
        if (feedInfo != null) {
            // feed type 10 takes its content from the source feed
            if (feedInfo.getFeedType() == 10) {
                // For type 10 with no source, htmlContent keeps its earlier value.
                if (feedInfo.getSource() != null) {
                    fragment.htmlContent = feedInfo.getSource().getContent();
                }
            } else {
                fragment.htmlContent = feedInfo.getContent();
            }

            // loadHtml runs for any non-null reply, even when htmlContent was not replaced.
            fragment.loadHtml(fragment.htmlContent);
        }
    }

    @Override
    public final void onFinish() {
        super.onFinish();
    }
}
