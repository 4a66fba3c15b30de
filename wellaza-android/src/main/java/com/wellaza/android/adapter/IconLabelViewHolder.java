/*
 * Caches the icon and label views of one list row for reuse.
 */
package com.wellaza.android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class IconLabelViewHolder {
    ImageView icon; 
    TextView label; 
}
