/*
 * Fills the activity's two sliding pages on request: the left page gets a fresh left fragment with
 * its nav listener, and the main page gets the fragment for menu_my_blog. Both loaders return
 * false whether or not a fragment was made.
 */
package com.wellaza.android.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.wellaza.android.R;
import com.wellaza.android.fragment.LeftFragment;
import com.wellaza.android.widget.ScrollableView;

final class MainFragmentActivity$2 implements ScrollableView.PageProvider {

	final MainFragmentActivity activity;

	MainFragmentActivity$2(MainFragmentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean loadLeftPage() {
		LeftFragment leftfragment = activity.createLeftFragment();
		if (leftfragment != null) {
			FragmentTransaction fragmenttransaction = activity
					.getSupportFragmentManager().beginTransaction();
			fragmenttransaction.replace(R.id.left_fragment, leftfragment);
			// A plain commit, unlike the main page, throws if it runs after the activity state is
			// saved.
			fragmenttransaction.commit();
		}
		return false;
	}

	@Override
	public final boolean loadMainPage() {
		Fragment fragment = MainFragmentActivity
				.createFragment(R.id.menu_my_blog);
		if (fragment != null) {
			FragmentTransaction fragmenttransaction = activity
					.getSupportFragmentManager().beginTransaction();
			fragmenttransaction.replace(R.id.mainPageView, fragment);
			// commitAllowingStateLoss does not throw after the state is saved, and
			// executePendingTransactions applies the swap at once, before updateActionBar runs.
			fragmenttransaction.commitAllowingStateLoss();
			activity.getSupportFragmentManager().executePendingTransactions();
			activity.updateActionBar();
		}
		return false;
	}
}
