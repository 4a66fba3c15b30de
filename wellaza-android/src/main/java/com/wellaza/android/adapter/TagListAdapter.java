/*
 * Shows tags as a selectable list in which each row has the tag title and a mark icon. The icon is
 * visible only when the owning fragment reports that tag as selected. The class reuses
 * TagAdapter's item storage but has its own layout and its own nested ViewHolder.
 */
package com.wellaza.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.R;
import com.wellaza.android.fragment.BaseWellazaFragment;
import com.wellaza.android.fragment.HotTagFragment;
import com.wellaza.android.model.TagInfo;

public class TagListAdapter extends TagAdapter {

	public TagListAdapter(Context context, BaseWellazaFragment fragment){
		super(context,fragment);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TagListAdapter.ViewHolder holder = null;
		View view = null;
		if (convertView == null)  {
			view = this.inflater.inflate(R.layout.content_list_item_taglist, null);
			holder = new TagListAdapter.ViewHolder();
			holder.title = (TextView) view.findViewById(R.id.hot_tag_title);
			holder.icon = (ImageView) view.findViewById(R.id.content_selected_icon);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (TagListAdapter.ViewHolder) view.getTag();
		}
		final TagInfo info = (TagInfo)items.get(position);
		String title = info.getTag();
		holder.title.setText(title);
		// The fragment must be a HotTagFragment, or this cast throws ClassCastException. Selection
		// is looked up by the tag's title text.
		if (((HotTagFragment)fragment).isTagSelected(title)) {
			holder.icon.setVisibility(View.VISIBLE);
		} else {
			holder.icon.setVisibility(View.GONE);
		}
		return view;
	}
	
	
	public class ViewHolder {
		public TextView title;
		public ImageView icon;
	}
	
}
