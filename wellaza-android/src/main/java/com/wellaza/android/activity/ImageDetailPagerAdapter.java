/*
 * Supplies image detail pages to a ViewPager as fragments built on demand by position, with a page
 * count fixed when the adapter is constructed. Each page fragment is recycled before the state
 * adapter tears it down.
 */
package com.wellaza.android.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.wellaza.android.fragment.ImageDetailFragment;

final class ImageDetailPagerAdapter extends FragmentStatePagerAdapter {

	private final int pageCount;

	final ImageDetailActivity activity;

	public ImageDetailPagerAdapter(ImageDetailActivity activity, FragmentManager fm, int count) {
		super(fm);
		this.activity = activity;
		pageCount = count;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		((ImageDetailFragment) object).recycle();
		super.destroyItem(container, position, object);
	}

	@Override
	public final int getCount() {
		return pageCount;
	}

	@Override
	public final Fragment getItem(int position) {
		return ImageDetailFragment.newInstance(position);
	}
}
