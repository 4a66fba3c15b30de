/*
 * Builds the inbox session request path, appending the inherited count and page strings and a
 * blogUrl query parameter taken from the owning fragment.
 */
package com.wellaza.android.fragment;

import com.wellaza.android.api.AbstractStreamingApiCallbacks;
import com.wellaza.android.api.request.FetchInboxSessionRequest;

final class InboxFragment$3 extends FetchInboxSessionRequest
{

	@Override
	protected final String getBasePath()
	{
		return "inbox/session";
	}

	/**
	 * blogUrl is read from the fragment on every call, so a value set after this request is built
	 * is still used.
	 */
	@Override
	protected final String getApiPath()
	{
		// When blogUrl is null, String.format writes "&blogUrl=null".
		return String.format("%s%s%s%s", "inbox/session", getCountString(), getCurrentPageString(), String.format("&%s=%s", "blogUrl", fragment.blogUrl));
	}

	final InboxFragment fragment;

	InboxFragment$3(InboxFragment inboxfragment, BaseWellazaListFragment basediandianlistfragment, AbstractStreamingApiCallbacks abstractstreamingapicallbacks)
	{
		super(basediandianlistfragment, abstractstreamingapicallbacks);
		fragment = inboxfragment;
	}
}
