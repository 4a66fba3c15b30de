/*
 * Supplies note rows to a list view from an in-memory list of NoteInfo objects, filled by addAll
 * and emptied by clear. For each position getView reuses or inflates a row and keeps its views in
 * a NoteViewHolder stored as the view tag. It then binds the author's avatar, the note's spannable
 * title and an optional description. Avatars go through the image worker of the fragment passed to
 * the constructor.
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
import com.wellaza.android.model.NoteInfo;

import java.util.ArrayList;
import java.util.List;

public class NotesAdapter extends AbstractAdapter {

	protected BaseWellazaFragment fragment;
	
	public NotesAdapter(Context context, BaseWellazaFragment fragment) {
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
		return (position >= 0 && position < getCount()) ? (NoteInfo) items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so they do not stay attached to a note when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position < 0 || position >= getCount()) {
			return null;
		}
		final NoteInfo info = (NoteInfo) items.get(position);

		if (convertView == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			convertView = layoutInflater.inflate(R.layout.content_list_item_notes, parent, false);
			NoteViewHolder holder = new NoteViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.title = (TextView) convertView.findViewById(R.id.title_view);
			holder.description = (TextView) convertView.findViewById(R.id.description);
			convertView.setTag(holder);
		}
		
		NoteViewHolder holder = (NoteViewHolder) convertView.getTag();
		// The avatar URL sits three calls deep. Any exception along that chain is printed, the
		// avatar view is left as it was, and the title and description are still bound.
		try {
			String avatar = info.getAuthor().getAvatar().getSquareAvatarUrl();
			if (TextUtils.isEmpty(avatar)) {
				holder.avatar.setImageResource(R.drawable.portrait_unknown_square_upper); 
			} else {
				fragment.getImageWorker().loadImage(avatar, holder.avatar);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (info.getSpannableString() != null) {
			holder.title.setText(info.getSpannableString());
		}
		String content = info.getDescription();
		// An empty description hides its view so the row collapses; the VISIBLE branch restores
		// the view on recycled rows.
		if (TextUtils.isEmpty(content)) {
			holder.description.setVisibility(View.GONE);
		} else {
			holder.description.setVisibility(View.VISIBLE);
			holder.description.setText(content);
		}

		return convertView;
	}
}
