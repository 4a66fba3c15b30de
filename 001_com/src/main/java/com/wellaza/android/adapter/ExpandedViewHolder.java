package com.wellaza.android.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one row's views, grouped by section: header, body, detail panel, action panel and footer.
 */
final class ExpandedViewHolder {
	
    public ImageView headerImage; 
    public TextView headerText; 
    public ImageView headerIcon; 

    public FrameLayout bodyFrame;
    public View bodyView;
    public ImageView bodyImage; 
    public TextView bodyTitle; 
    public TextView bodyText; 

    public View detailPanel;
    public View detailView;
    public ImageView detailImage; 
    public TextView detailTitle; 
    public TextView detailText; 
    
    public View actionPanel;
    public TextView actionTitle; 
    public TextView actionText; 
    public ImageView actionImage; 
    public ImageView actionIcon; 
    
    public FrameLayout footerFrame;
    public TextView footerText;
}
