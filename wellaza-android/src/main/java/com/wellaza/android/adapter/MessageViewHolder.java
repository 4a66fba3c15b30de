/*
 * Caches the avatar, content and comment views of one message row.
 */
package com.wellaza.android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class MessageViewHolder {
	public ImageView avatar;
    public TextView content;
    public TextView comment;
}
