/*
 * Lists inbox sessions, one row per InboxSessionInfo, showing the other party's avatar and name
 * plus either an unread count or a badge. Rows cache their views in an IconTitleViewHolder held in
 * the row's tag. Avatars load through the owning fragment's image worker.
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
import com.wellaza.android.model.InboxSessionInfo;

import java.util.ArrayList;
import java.util.List;

public class InboxAdapter extends AbstractAdapter {
	protected BaseWellazaFragment fragment;

	public InboxAdapter(Context context, BaseWellazaFragment fragment) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.fragment = fragment;
		if (items == null) {
			items = new ArrayList();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void clear() {
		items.clear();
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void addAll(List list) {
		items.addAll(list);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions give null, and an element that is not an InboxSessionInfo makes
		// the cast throw ClassCastException.
		return (position >= 0 && position < getCount()) ? (InboxSessionInfo) items
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getView returns null for any position outside the item list.
		if (position >= 0 && position < getCount()) {
			IconTitleViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_inbox_item, null);

				viewHolder = new IconTitleViewHolder();
				viewHolder.icon = (ImageView) convertView
						.findViewById(R.id.list_blog_item_avatar);
				viewHolder.titleText = (TextView) convertView
						.findViewById(R.id.list_blog_item_name);
				viewHolder.subtitleText = (TextView) convertView
						.findViewById(R.id.list_generic_item_subtitle_text);
				viewHolder.badge = (ImageView) convertView
						.findViewById(R.id.list_generic_item_remainder);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (IconTitleViewHolder) convertView.getTag();
			}

			InboxSessionInfo info = (InboxSessionInfo) items.get(position);
			// getOppsiteAvatar() is dereferenced directly, so every session must carry one.
			String avatarUrl = info.getOppsiteAvatar().getSquareAvatarUrl();
			String blogName = info.getOppsiteName();
			int unreadCount = info.getUnreadCount();
			// With an empty URL, no load is requested and the icon is left unchanged.
			if (!TextUtils.isEmpty(avatarUrl)) {
				fragment.getImageWorker().loadImage(avatarUrl, viewHolder.icon);
			}
			viewHolder.titleText.setText(blogName);

			// The count and the badge never show together. Example: 3 unread hides the badge and
			// shows "3" in the subtitle; 0 shows the badge and hides the subtitle.
			if (unreadCount > 0) {
				viewHolder.badge.setVisibility(View.GONE);
				viewHolder.subtitleText.setText(String.valueOf(unreadCount));
				viewHolder.subtitleText.setVisibility(View.VISIBLE);
			} else {
				viewHolder.badge.setVisibility(View.VISIBLE);
				viewHolder.subtitleText.setVisibility(View.GONE);
			}
			return convertView;
		} else {
			return null;
		}
	}
}
