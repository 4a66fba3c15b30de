/*
 * Caches the avatar, name and badge views of one recommendation row, and also keeps the adapter
 * that created it.
 */
package com.wellaza.android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class BlogRecommendAdapter$ViewHolder {
	final BlogRecommendAdapter adapter;

	public BlogRecommendAdapter$ViewHolder(BlogRecommendAdapter blogrecommendadapter) {
		adapter = blogrecommendadapter;
	}

	public ImageView avatar;
	public TextView name;
	public ImageView recommendBadge;
}
