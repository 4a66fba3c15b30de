/*
 * Extends the blog list with a recommend badge on each row. Rows use a sub-item layout that adds a
 * badge image, and the badge is shown only when the owning BlogRecommendFragment reports that
 * row's blog URL as selected. Avatar and name are bound the same way as in BlogAdapter.
 */
package com.wellaza.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.R;
import com.wellaza.android.fragment.BaseWellazaListFragment;
import com.wellaza.android.fragment.BlogRecommendFragment;
import com.wellaza.android.model.BlogInfo;

public class BlogRecommendAdapter extends BlogAdapter {

	/**
	 * The fragment is stored in BlogAdapter's field, and getView later needs it to be a
	 * BlogRecommendFragment.
	 */
	public BlogRecommendAdapter(Context context, BaseWellazaListFragment fragment) {
		super(context, fragment);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BlogRecommendAdapter$ViewHolder holder;
		String blogUrl;
		
		if (convertView == null) {
			// This layout reuses the avatar and name ids of the plain blog row and adds the badge
			// view.
			convertView = inflater.inflate(R.layout.list_blog_subitem, null);

			holder = new BlogRecommendAdapter$ViewHolder(this);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.list_blog_item_avatar);
			holder.name = (TextView) convertView
					.findViewById(R.id.list_blog_item_name);
			holder.recommendBadge = (ImageView) convertView
					.findViewById(R.id.list_blog_subitem_recommend_badge);

			convertView.setTag(holder);
		} else {
			holder = (BlogRecommendAdapter$ViewHolder) convertView.getTag();
		}

		final BlogInfo blog = (BlogInfo) items.get(position);
		String avatarUrl = blog.getSquareAvatarUrl();
		String blogName = blog.getName();
		blogUrl = blog.getUrl();
		if (!TextUtils.isEmpty(avatarUrl)) {
			fragment.getImageWorker().loadImage(avatarUrl, holder.avatar);
		} else {
			holder.avatar.setImageResource(R.drawable.avatar_default);
		}
		holder.name.setText(blogName);

		// The cast throws ClassCastException if the constructor was given any other list fragment.
		BlogRecommendFragment recommendFragment = (BlogRecommendFragment) fragment;
		// Visibility is set in both branches on every bind, so a recycled row does not keep
		// another blog's badge.
		if (recommendFragment.isSelected(blogUrl)) {
			holder.recommendBadge.setVisibility(View.VISIBLE);
		} else {
			holder.recommendBadge.setVisibility(View.GONE);
		}

		return convertView;
	}
}
