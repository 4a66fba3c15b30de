/*
 * Opens the conversation thread for a tapped inbox session by passing the session id, the other
 * side's blog name and the user's own avatar to a new InboxThreadFragment.
 */
package com.wellaza.android.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.wellaza.android.model.InboxSessionInfo;
import com.wellaza.android.util.FragmentUtils;

final class InboxFragment$1 implements android.widget.AdapterView.OnItemClickListener
{
	final InboxFragment fragment;

	InboxFragment$1(InboxFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// Header rows shift positions, so the adapter index is position minus the header count;
		// with one header, position 1 is session 0.
		position -= fragment.getListHeaderViewsCount();
		InboxSessionInfo inboxsessioninfo = (InboxSessionInfo)fragment.getAdapter().getItem(position);
		if(inboxsessioninfo != null)
		{
			Bundle bundle = new Bundle();
			bundle.putInt("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_SESSION_ID", inboxsessioninfo.getId());
			bundle.putString("com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_URL", inboxsessioninfo.getOppsiteBlogCNname());
			bundle.putSerializable("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_SENDER_AVATAR", inboxsessioninfo.getSelfAvatar());
			InboxThreadFragment threadFragment = new InboxThreadFragment();
			FragmentUtils.showFragment(fragment.getFragmentManager(), threadFragment, bundle);
		}
	}
}
