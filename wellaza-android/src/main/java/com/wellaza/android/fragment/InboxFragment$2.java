/*
 * Configures the inbox action bar: the title is hidden, while getTitle still supplies the message
 * string from resources.
 */
package com.wellaza.android.fragment;

import com.wellaza.android.R;

final class InboxFragment$2 extends BaseWellazaFragment$StandardActionBar
{

	@Override
	public final boolean isTitleVisible()
	{
		return false;
	}

	@Override
	public final String getTitle()
	{
		return fragment.getActivity().getString(R.string.message);
	}

	final InboxFragment fragment;

	InboxFragment$2(InboxFragment inboxfragment, BaseWellazaFragment basediandianfragment)
	{
		super(basediandianfragment);
		fragment = inboxfragment;
	}
}
