/*
 * Caches the avatar, title and description views of one note row.
 */
package com.wellaza.android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class NoteViewHolder {
    public ImageView avatar;
    public TextView title;
    public TextView description;
}
