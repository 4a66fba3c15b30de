/*
 * Caches a tag row's group header, tag layout, title, count and index icon views.
 */
package com.wellaza.android.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

final class TagViewHolder {
    TextView groupTitle; 
    ViewGroup hotTagLayout;
    TextView title; 
    TextView count; 
    ImageView indexIcon; 
}
