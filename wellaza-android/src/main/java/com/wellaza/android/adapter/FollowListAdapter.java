/*
 * Lists followed blogs, binding each BlogInfo to a row with an avatar and a name. Tapping a row
 * opens a BlogListFragment for that blog's URL and name. Views are cached in an
 * IconLabelViewHolder stored in the row's tag, and avatars load through the fragment's image
 * worker.
 */
package com.wellaza.android.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.R;
import com.wellaza.android.fragment.BaseWellazaListFragment;
import com.wellaza.android.fragment.BlogListFragment;
import com.wellaza.android.model.BlogInfo;

import java.util.ArrayList;
import java.util.List;

public class FollowListAdapter extends AbstractAdapter {
	protected BaseWellazaListFragment fragment;

	public FollowListAdapter(Context context, BaseWellazaListFragment fragment) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.fragment = fragment;
		// items is always null at this point, since AbstractAdapter does not initialise it.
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
		// A null list throws NullPointerException from ArrayList.addAll. Callers must call
		// notifyDataSetChanged after changing items.
		items.addAll(list);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// There is no bounds check here: an out-of-range position throws
		// IndexOutOfBoundsException, whereas BlogAdapter and InboxAdapter return null.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// info is final so that the click listener below can capture this row's blog.
		final BlogInfo info = (BlogInfo) items.get(position);
		IconLabelViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_follow_item, null);

			viewHolder = new IconLabelViewHolder();
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.list_blog_item_avatar);
			viewHolder.label = (TextView) convertView
					.findViewById(R.id.list_blog_item_name);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (IconLabelViewHolder) convertView.getTag();
		}

		// Set on every bind so a recycled row opens its current blog
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the URL and name are passed; the head and followed flags used by
				// FeedAdapter are not set here.
				Bundle args = new Bundle();
				args.putString(
						"com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_URL",
						info.getUrl());
				args.putString(
						"com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_NAME",
						info.getName());
				fragment.showFragment(new BlogListFragment(), args);
			}
		});

		String avatarUrl = info.getSquareAvatarUrl();
		String blogName = info.getName();
		// With an empty avatar URL no image is requested, and the default avatar is shown so a
		// recycled row does not keep the previous blog's image.
		if (!TextUtils.isEmpty(avatarUrl)) {
			fragment.getImageWorker().loadImage(avatarUrl, viewHolder.icon);
		} else {
			viewHolder.icon.setImageResource(R.drawable.avatar_default);
		}
		viewHolder.label.setText(blogName);

		return convertView;
	}
}
