/*
 * Ties the sliding view's page changes to the list refresh state: showing the left page turns
 * refreshing on through the activity's delegate, and showing the main page turns it off.
 */
package com.wellaza.android.activity;

import com.wellaza.android.widget.ScrollableView;

final class MainFragmentActivity$1 implements
		ScrollableView.PageEventObserver {

	final MainFragmentActivity activity;

	MainFragmentActivity$1(MainFragmentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onLeftPageShown() {
		activity.delegate.setListRefreshing(activity
				.getSupportFragmentManager(), true);
	}

	@Override
	public final void onMainPageShown() {
		activity.delegate.setListRefreshing(activity
				.getSupportFragmentManager(), false);
	}
}
