/*
 * Holds the icon and title views of one setting row.
 */
package com.wellaza.android.fragment;

import android.widget.ImageView;
import android.widget.TextView;

final class SettingViewHolder {

	public ImageView icon;
	public TextView title;
}
