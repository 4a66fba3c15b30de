/*
 * Action bar setup for the feedback screen: the title is hidden, though getTitle still supplies
 * the feedback string, and the right-hand button shows the localized cancel text. Both strings
 * come from the host fragment's activity.
 */
package com.wellaza.android.fragment;

import com.wellaza.android.R;

final class FeedbackFragment$1 extends BaseWellazaFragment$StandardActionBar {

    final FeedbackFragment fragment;

    FeedbackFragment$1(FeedbackFragment fragment,
            BaseWellazaFragment basediandianfragment) {
        super(basediandianfragment);
        this.fragment = fragment;
    }

    @Override
    public final boolean isTitleVisible() {
        return false;
    }

    @Override
    public final String getRightBarText() {
        return fragment.getActivity().getString(R.string.cancel);
    }

    @Override
    public final String getTitle() {
        return fragment.getActivity().getString(R.string.feedback);
    }
}
