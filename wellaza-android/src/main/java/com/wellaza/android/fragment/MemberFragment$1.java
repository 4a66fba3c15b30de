/*
 * Action bar setup for MemberFragment: the standard bar of the given fragment with the title
 * hidden, though getTitle still resolves the blog_member string.
 */
package com.wellaza.android.fragment;

import com.wellaza.android.R;

final class MemberFragment$1 extends BaseWellazaFragment$StandardActionBar {
    final MemberFragment fragment;

    MemberFragment$1(MemberFragment memberFragment, BaseWellazaFragment baseWellazaFragment) {
        super(baseWellazaFragment);
        fragment = memberFragment;
    }

    @Override
    public final boolean isTitleVisible() {
        return false;
    }

    @Override
    public final String getTitle() {
        return fragment.getActivity().getString(R.string.blog_member);
    }
}
