package com.wellaza.android.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.wellaza.android.adapter.TagListAdapter;
import com.wellaza.android.model.TagInfo;

final class HotTagFragment$3
		implements android.widget.AdapterView.OnItemClickListener
{

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
		// Header rows take list positions, so with one header, position 1 is adapter item 0.
		int j = 0;
		if(fragment.listView != null)
			j = fragment.listView.getHeaderViewsCount();
		// Positions past the last adapter row are ignored.
		if(i >= 0 && i < j + fragment.getAdapter().getCount())
		{
			TagInfo taginfo = (TagInfo)fragment.getAdapter().getItem(i - j);
			if(taginfo != null)
			{
				String s = taginfo.getTag();
				TagListAdapter.ViewHolder viewholder = (TagListAdapter.ViewHolder)view.getTag();
				if(fragment.isTagSelected(s))
				{
					fragment.selectedTags.remove(s);
					// The row's icon is switched directly, alongside the set, without refreshing
					// the adapter.
					viewholder.icon.setVisibility(View.GONE);
				} else
				{
					fragment.selectedTags.add(s);
					viewholder.icon.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	final HotTagFragment fragment;

	HotTagFragment$3(HotTagFragment hottagfragment)
	{
		fragment = hottagfragment;
	}
}
