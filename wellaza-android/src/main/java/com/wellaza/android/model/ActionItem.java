/*
 * Mutable holder that pairs an icon drawable and a title with a click listener. The fields stay
 * null until their setters run, and each getter returns whatever was last set.
 */
package com.wellaza.android.model;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ActionItem {

	private Drawable icon;
	private String title;
	private View.OnClickListener listener;
	
	public Drawable getIcon() {
		return icon;
	}
	
	public View.OnClickListener getListener() {
		return listener;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
	
	public void setOnClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
