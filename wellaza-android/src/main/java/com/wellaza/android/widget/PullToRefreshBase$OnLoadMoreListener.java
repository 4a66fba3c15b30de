/*
 * Callback asking the listener to load the next page.
 */
package com.wellaza.android.widget;

public interface PullToRefreshBase$OnLoadMoreListener {
		public void onLoadMore();
	}
