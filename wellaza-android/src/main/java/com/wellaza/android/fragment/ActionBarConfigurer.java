/*
 * Contract a screen gives the action bar: search and title visibility, whether back navigation
 * applies, title, right-bar text and an optional custom view.
 */
package com.wellaza.android.fragment;

import android.view.LayoutInflater;
import android.view.View;

public interface ActionBarConfigurer {
	public boolean isSearchVisible();

	public boolean isTitleVisible();

	public boolean hasBackStack();

	public String getTitle();

	public String getRightBarText();

	public View createView(LayoutInflater inflater);
}
