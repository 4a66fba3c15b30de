/*
 * Supplies tag rows to a list view from an in-memory list of TagInfo objects, some of which are
 * separators acting as group headers. getView inflates or reuses a row holding a TagViewHolder. It
 * then shows either the group title, or the tag layout with its title and either a count or an
 * index icon. The stored fragment is read by TagListAdapter.
 */
package com.wellaza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.R;
import com.wellaza.android.fragment.BaseWellazaFragment;
import com.wellaza.android.model.TagInfo;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter extends AbstractAdapter {

	protected BaseWellazaFragment fragment;
	
	public TagAdapter (Context context, BaseWellazaFragment fragment) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.fragment = fragment;
		if (null == items) {
			items = new ArrayList<Object>();
		}
	}
	
	@Override
	public final void clear() {
		items.clear();
	}

	@Override
	public final void addAll(List _items){
		items.addAll(_items);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return (position >= 0 && position < getCount()) ? (TagInfo) items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position < 0 || position >= getCount()) {
			return null;
		}

		TagViewHolder holder = null;
		View view = null;
		if (convertView == null)  {
			// Inflating with a null parent builds the row without the list's layout parameters.
			view = this.inflater.inflate(R.layout.content_list_item_tag, null);
			holder = new TagViewHolder();
			holder.groupTitle = (TextView) view.findViewById(R.id.group);
			holder.hotTagLayout = (ViewGroup)view.findViewById(R.id.hot_tag);
			holder.title = (TextView)view.findViewById(R.id.hot_tag_title);
			holder.count = (TextView)view.findViewById(R.id.hot_tag_count);
			holder.indexIcon = (ImageView)view.findViewById(R.id.index_icon);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (TagViewHolder) view.getTag();
		}
		final TagInfo info = (TagInfo)items.get(position);
		String tag = info.getTag();
		int count = info.getCount();
		// Both branches set the visibility of the header and of the tag layout, since a recycled
		// view may last have shown the other kind of row.
		if (info.isSeparator()) {
			holder.hotTagLayout.setVisibility(View.GONE);
			holder.groupTitle.setText(tag);
			holder.groupTitle.setVisibility(View.VISIBLE);
 		} else {
 			holder.title.setText(tag);
 			// A positive count replaces the index icon, and counts above 99 are capped in the
 			// text: 42 shows as "42", 150 as "99+". Zero or negative counts show the icon instead.
 			if (count > 0) {
 				holder.indexIcon.setVisibility(View.GONE);
 				holder.count.setText(count > 99 ? "99+" : String.valueOf(count));
 				holder.count.setVisibility(View.VISIBLE);
 			} else {
 				holder.indexIcon.setVisibility(View.VISIBLE);
 				holder.count.setVisibility(View.GONE);
 			}
			holder.hotTagLayout.setVisibility(View.VISIBLE);
			holder.groupTitle.setVisibility(View.GONE);
		}
		return view;
	}
}
