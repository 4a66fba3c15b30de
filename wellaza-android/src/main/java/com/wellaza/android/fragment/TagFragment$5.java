/*
 * Action-bar settings for the tag screen: a StandardActionBar whose title comes from the tag
 * string resource, with the title reported as not visible.
 */
package com.wellaza.android.fragment;

import com.wellaza.android.R;

final class TagFragment$5 extends BaseWellazaFragment$StandardActionBar {

    final TagFragment fragment;

    TagFragment$5(TagFragment tagfragment, BaseWellazaFragment basediandianfragment)
    {
        super(basediandianfragment);
        fragment = tagfragment;
    }

    @Override
    public final String getTitle() {
        return fragment.getActivity().getString(R.string.tag);
    }

    @Override
    public final boolean isTitleVisible() {
        return false;
    }

}
