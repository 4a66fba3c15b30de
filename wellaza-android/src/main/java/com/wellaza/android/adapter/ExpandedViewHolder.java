/*
 * A logic-free holder of public, mutable view references; callers fill and read the fields
 * directly, and a field stays null until something assigns it.
 */
package com.wellaza.android.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one row's views, grouped by section: header, body, detail panel, action panel and footer.
 */
final class ExpandedViewHolder {
	
    public ImageView avatar; 
    public TextView nameText; 
    public ImageView coverImage; 

    /**
     * The blank lines split the fields into the five sections named in the class comment, in the
     * same order, starting from the header above.
     */
    public FrameLayout mediaContainer;
    public View separator;
    public ImageView thumbnail; 
    public TextView titleText; 
    public TextView subtitleText; 

    public View footer;
    public View contentView;
    public ImageView musicCover; 
    public TextView songText; 
    public TextView artistText; 
    
    public View actionBar;
    public TextView mediaTitleText; 
    public TextView mediaDescText; 
    public ImageView mediaImage; 
    public ImageView moreIcon; 
    
    public FrameLayout overlayContainer;
    public TextView statusText;
}
