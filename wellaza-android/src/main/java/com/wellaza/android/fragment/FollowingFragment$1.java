/*
 * Action bar for the following list: the title is hidden, and getTitle returns the following
 * string from the host activity. Nothing else is changed from the standard bar.
 */
package com.wellaza.android.fragment;

import com.wellaza.android.R;

final class FollowingFragment$1 extends BaseWellazaFragment$StandardActionBar {

    final FollowingFragment fragment;

    FollowingFragment$1(FollowingFragment followingfragment,
            BaseWellazaFragment basediandianfragment) {
        super(basediandianfragment);
        this.fragment = followingfragment;
    }

    @Override
    public final boolean isTitleVisible() {
        return false;
    }

    @Override
    public final String getTitle() {
        return fragment.getActivity().getString(R.string.following);
    }
}
