/*
 * Caches the icon, title, subtitle and badge views of one list row.
 */
package com.wellaza.android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class IconTitleViewHolder {
    ImageView icon; 
    TextView titleText; 
    TextView subtitleText; 
    
    ImageView badge; 
}
