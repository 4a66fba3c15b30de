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

    public FrameLayout mediaContainer;
    public View separator;
    public ImageView thumbnail; 
    public TextView titleText; 
    public TextView subtitleText; 

    public View footer;
    public View contentView;
    public ImageView badgeIcon; 
    public TextView countText; 
    public TextView timeText; 
    
    public View actionBar;
    public TextView likeText; 
    public TextView shareText; 
    public ImageView starIcon; 
    public ImageView moreIcon; 
    
    public FrameLayout overlayContainer;
    public TextView statusText;
}
