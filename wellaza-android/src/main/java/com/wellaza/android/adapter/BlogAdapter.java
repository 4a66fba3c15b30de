/*
 * Shows a list of BlogInfo entries, one row per blog with an avatar and a name. Each row keeps its
 * views in a ViewHolder stored in the row's tag, and avatars are fetched through the owning
 * fragment's image worker. BlogRecommendAdapter builds on the item list, fragment and binding
 * defined here.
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
import com.wellaza.android.model.BlogInfo;

import java.util.ArrayList;
import java.util.List;

public class BlogAdapter extends AbstractAdapter {

	/**
	 * Supplies the image worker for avatars; a subclass may cast it to a more specific fragment
	 * type.
	 */
	protected BaseWellazaFragment fragment;

	public BlogAdapter(Context context, BaseWellazaFragment fragment) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.fragment = fragment;
		// AbstractAdapter declares no initialiser, so items is null here and a new list is always
		// made.
		if (items == null) {
			items = new ArrayList<BlogInfo>();
		}
	}

	/**
	 * Positions below zero, or at or past getCount(), give null. Example: with 0 items,
	 * getLastItem asks for position -1 and gets null, and so does getFirstItem.
	 */
	public final BlogInfo getItemAt(int position) {
		return (position >= 0 && position < getCount()) ? (BlogInfo) items.get(position)
				: null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void clear() {
		items.clear();
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void addAll(List list) {
		// A null list is ignored. Neither addAll nor clear calls notifyDataSetChanged, so callers
		// must do that for the list to redraw.
		if (list != null) {
			items.addAll(list);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public BlogInfo getFirstItem() {
		return getItemAt(0);
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so an item's id changes when items before it are inserted or
		// removed.
		return position;
	}

	public BlogInfo getLastItem() {
		return getItemAt(getCount() - 1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BlogAdapter$ViewHolder holder;
		// Only a new row is inflated and has its views looked up; a recycled row gets them back
		// from its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_blog_item, null);

			holder = new BlogAdapter$ViewHolder();
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.list_blog_item_avatar);
			holder.name = (TextView) convertView
					.findViewById(R.id.list_blog_item_name);

			convertView.setTag(holder);
		} else {
			holder = (BlogAdapter$ViewHolder) convertView.getTag();
		}

		BlogInfo blog = (BlogInfo) items.get(position);
		String avatarUrl = blog.getSquareAvatarUrl();
		String blogName = blog.getName();
		// With an empty avatar URL no image is requested, and the default avatar is shown so a
		// recycled row does not keep the previous blog's image.
		if (!TextUtils.isEmpty(avatarUrl)) {
			fragment.getImageWorker().loadImage(avatarUrl, holder.avatar);
		} else {
			holder.avatar.setImageResource(R.drawable.avatar_default);
		}
		holder.name.setText(blogName);

		return convertView;
	}
}
