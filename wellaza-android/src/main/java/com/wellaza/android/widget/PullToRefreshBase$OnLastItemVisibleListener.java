/*
 * Callback for when the list's last item becomes visible.
 */
package com.wellaza.android.widget;

public interface PullToRefreshBase$OnLastItemVisibleListener {
		public void onLastItemVisible();
	}
