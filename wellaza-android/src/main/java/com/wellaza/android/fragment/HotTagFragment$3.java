/*
 * Toggles a tapped hot tag in or out of the fragment's selected set, and shows or hides that row's
 * check icon to match.
 */
package com.wellaza.android.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.wellaza.android.adapter.TagListAdapter;
import com.wellaza.android.model.TagInfo;

final class HotTagFragment$3
		implements android.widget.AdapterView.OnItemClickListener
{

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		int headerCount = 0;
		if(fragment.listView != null)
			headerCount = fragment.listView.getHeaderViewsCount();
		// Positions include header rows, so the adapter index is position minus headerCount; with
		// one header, tapping position 3 reads tag index 2.
		if(position >= 0 && position < headerCount + fragment.getAdapter().getCount())
		{
			TagInfo taginfo = (TagInfo)fragment.getAdapter().getItem(position - headerCount);
			if(taginfo != null)
			{
				String tag = taginfo.getTag();
				TagListAdapter.ViewHolder viewholder = (TagListAdapter.ViewHolder)view.getTag();
				// Membership in selectedTags decides the toggle, so a second tap on the same tag
				// removes it and a tag is never added twice.
				if(fragment.isTagSelected(tag))
				{
					fragment.selectedTags.remove(tag);
					viewholder.icon.setVisibility(View.GONE);
				} else
				{
					fragment.selectedTags.add(tag);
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
