/*
 * Holds the badge and label TextViews of one BlogDetailAdapter row, kept as that row's tag.
 */
package com.wellaza.android.fragment;

import android.widget.TextView;

final class BlogDetailViewHolder {
    public TextView countView;
    public TextView labelView;
    final BlogDetailFragment fragment;

    BlogDetailViewHolder(BlogDetailFragment blogdetailfragment) {
        fragment = blogdetailfragment;
    }
}
