/*
 * Holds the label and check icon views of one PrivacySettingAdapter row, kept as that row's tag.
 */
package com.wellaza.android.fragment;

import android.widget.ImageView;
import android.widget.TextView;

final class PrivacyViewHolder {
    public TextView label;
    public ImageView icon;
    final ComposePrivacySettingFragment fragment;

    PrivacyViewHolder(ComposePrivacySettingFragment fragment) {
        this.fragment = fragment;
    }
}
