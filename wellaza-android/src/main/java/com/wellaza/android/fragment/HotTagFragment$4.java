/*
 * Configures the action bar for the hot tag screen: the title and search are hidden, and the
 * right-bar label and add-tag title come from string resources through the fragment's activity.
 */
package com.wellaza.android.fragment;

import com.wellaza.android.R;

final class HotTagFragment$4 extends BaseWellazaFragment$StandardActionBar
{

	@Override
	public final boolean isTitleVisible()
	{
		return false;
	}

	@Override
	public final boolean isSearchVisible()
	{
		return false;
	}

	@Override
	public final String getRightBarText()
	{
		return fragment.getActivity().getString(R.string.tags_rightbar);
	}

	@Override
	public final String getTitle()
	{
		return fragment.getActivity().getString(R.string.add_tag_title);
	}

	final HotTagFragment fragment;

	HotTagFragment$4(HotTagFragment hottagfragment, BaseWellazaFragment basediandianfragment)
	{
		super(basediandianfragment);
		fragment = hottagfragment;
	}
}
