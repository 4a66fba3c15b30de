/*
 * Supplies letter rows to a list view from an in-memory list of LetterInfo objects. Items arrive
 * through addAll, which appends, or onBindItem, which prepends. getView inflates a row once, keeps
 * its views in a LetterViewHolder stored as the row's tag, and on reuse only rebinds the avatar,
 * content and time. Avatars load through the image worker of the fragment passed in at
 * construction.
 */
package com.wellaza.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.R;
import com.wellaza.android.fragment.BaseWellazaFragment;
import com.wellaza.android.model.LetterInfo;
import com.wellaza.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LetterAdapter extends AbstractAdapter {
	
	protected BaseWellazaFragment fragment;
	
	public LetterAdapter (Context context, BaseWellazaFragment fragment) {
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

	// new letters go to the top of the list
	@Override
	public final void onBindItem(Object item) {
		LetterInfo letterInfo = (LetterInfo)item;
		// Inserting at index 0 shifts every existing item down by one, so positions taken before
		// the call now point at different letters.
		items.add(0, letterInfo);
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
		return (position >= 0 && position < getCount()) ? (LetterInfo) items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so it changes whenever onBindItem inserts at the top.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position < 0 || position >= getCount()) {
			return null;
		}
		LetterViewHolder holder = null;
		View view = null;
		// A null convertView means there is no row to recycle; otherwise the holder saved in the
		// view's tag avoids repeating the findViewById lookups.
		if (convertView == null)  {
			view = this.inflater.inflate(R.layout.content_list_item_letter, null);
			holder = new LetterViewHolder();
			holder.avatar = (ImageView) view.findViewById(R.id.avatar);
			holder.content = (TextView) view.findViewById(R.id.title_view);
			holder.time = (TextView) view.findViewById(R.id.datetime_view);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (LetterViewHolder) view.getTag();
		}
		final LetterInfo info = (LetterInfo)items.get(position);
		
		String avatar = "";
		// A letter without a sender leaves avatar empty, and the isEmpty check below then skips
		// image loading.
		if (info.getSender() != null) {
			avatar = info.getSender().getSquareAvatarUrl();
		}
		String content = info.getContent();
		long createTime = info.getCreateTime();
		if (!TextUtils.isEmpty(avatar)) {
			fragment.getImageWorker().loadImage(avatar, holder.avatar);
		}
		holder.content.setText(content);
		holder.time.setText(Utils.formatTime(createTime));
		
		return view;
	}
}
