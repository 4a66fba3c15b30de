/*
 * Pages a ViewPager through a caller-supplied list of views set with setViews. instantiateItem
 * adds the view at a position to the pager and returns that view itself as the page key. This lets
 * isViewFromObject compare by identity, and destroyItem removes the same view again.
 */
package com.wellaza.android.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewPagerAdapter extends PagerAdapter {

	private List views = new ArrayList();

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) views.get(position));
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		// A null list from setViews counts as zero pages.
		return views == null ? 0 : views.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) views.get(position), 0);
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}
	
	@Override
	public void startUpdate(View container) {
	}

	public void setViews(List views) {
		this.views = views;
	}

	

	
}
