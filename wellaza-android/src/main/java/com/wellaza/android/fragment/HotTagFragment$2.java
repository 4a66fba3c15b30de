/*
 * Fetches the hot tag list for HotTagFragment: a FetchTagListRequest whose API path is the fixed
 * hot-tag path joined directly to the count and page strings the base request supplies.
 */
package com.wellaza.android.fragment;

import com.wellaza.android.api.AbstractStreamingApiCallbacks;
import com.wellaza.android.api.request.FetchTagListRequest;

final class HotTagFragment$2 extends FetchTagListRequest
{


	@Override
	protected final String getApiPath()
	{
		return String.format("%s%s%s", "tag/hot", getCountString(), getCurrentPageString());
	}

	@Override
	protected final String getRequestPath()
	{
		return "tag/hot";
	}

	final HotTagFragment fragment;

	HotTagFragment$2(HotTagFragment hottagfragment, BaseWellazaListFragment basediandianlistfragment, AbstractStreamingApiCallbacks abstractstreamingapicallbacks)
	{
		super(basediandianlistfragment, abstractstreamingapicallbacks);
		fragment = hottagfragment;
	}
}
