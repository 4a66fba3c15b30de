/*
 * Action bar for the followers list: the title is hidden, and getTitle gives the followers string
 * from the host activity, the same pattern as the following list's bar.
 */
package com.wellaza.android.fragment;

import com.wellaza.android.R;

final class FollowerFragment$1 extends BaseWellazaFragment$StandardActionBar {

    final FollowerFragment fragment;

    FollowerFragment$1(FollowerFragment followerfragment,
            BaseWellazaFragment basediandianfragment) {
        super(basediandianfragment);
        this.fragment = followerfragment;
    }

    @Override
    public final boolean isTitleVisible() {
        return false;
    }

    @Override
    public final String getTitle() {
        return fragment.getActivity().getString(R.string.followers);
    }
}
