/*
 * Caches a share-to row's three child views so that rebinding skips findViewById.
 */
package com.wellaza.android.fragment;

import android.widget.ImageView;
import android.widget.TextView;

final class ShareToViewHolder {
    public TextView labelView;
    public ImageView iconView;
    public ImageView checkView;
}
