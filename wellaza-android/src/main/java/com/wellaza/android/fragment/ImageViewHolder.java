package com.wellaza.android.fragment;

import android.widget.ImageView;

/**
 * Holds one row's icon view.
 */
final class ImageViewHolder {
    public ImageView icon;
}
