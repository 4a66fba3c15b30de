/*
 * Action bar for the compose chooser screen, with back navigation enabled and the title hidden
 * even though getTitle returns the post action label.
 */
package com.wellaza.android.fragment;

import com.wellaza.android.R;

final class ComposeFragment$4 extends BaseWellazaFragment$StandardActionBar {

    final ComposeFragment fragment;

    ComposeFragment$4(ComposeFragment composeFragment, BaseWellazaFragment baseFragment)
    {
        super(baseFragment);
        fragment = composeFragment;
    }

    @Override
    public final boolean hasBackStack()
    {
        return true;
    }

    @Override
    public final boolean isTitleVisible()
    {
        return false;
    }

    @Override
    public final String getTitle()
    {
        // Needs the fragment to be attached, or getActivity returns null.
        return fragment.getActivity().getString(R.string.action_label_post);
    }
}
