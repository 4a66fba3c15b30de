/*
 * Callback run when a pull-to-refresh gesture starts a refresh.
 */
package com.wellaza.android.widget;

public interface PullToRefreshBase$OnRefreshListener {
		public void onRefresh();
	}
