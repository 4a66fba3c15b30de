/*
 * Holds the avatar and name views of one blog row.
 */
package com.wellaza.android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class BlogAdapter$ViewHolder {
	public ImageView avatar;
	public TextView name;
}
