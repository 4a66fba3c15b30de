/*
 * Caches the avatar, time and content views of one letter row.
 */
package com.wellaza.android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class LetterViewHolder {
    public ImageView avatar;
    public TextView time;
    public TextView content;
}
