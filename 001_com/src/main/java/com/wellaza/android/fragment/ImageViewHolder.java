package com.wellaza.android.fragment;

import android.widget.ImageView;

/**
 * Holds one row's icon view. The byte argument is ignored.
 */
final class ImageViewHolder {
    public ImageView icon;

    private ImageViewHolder() {
    }

    ImageViewHolder(byte byte0) {
        this();
    }
}
