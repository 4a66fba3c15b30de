/*
 * Adapts PullToRefreshBase to a refreshable view that is an AbsListView: it decides when a pull
 * may begin and passes scroll listeners to the inner list.
 */
package com.wellaza.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

/**
 * PullToRefreshBase for a refreshable view that is an AbsListView. A pull may start only while the
 * list shows its first row in full.
 */
public abstract class PullToRefreshAdapterViewBase extends PullToRefreshBase {

	public PullToRefreshAdapterViewBase(Context context) {
		super(context);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * An empty list is always ready. Otherwise the first row must be on screen with its top not
	 * cut off by the list's top edge.
	 */
	@Override
	protected boolean isReadyForPull() {
		AbsListView listView = (AbsListView) getRefreshableView();
		if (listView.getCount() == 0) {
			return true;
		}
		if (listView.getFirstVisiblePosition() == 0) {
			View firstChild = listView.getChildAt(0);
			if (firstChild != null) {
				// With a top padding of 10, a first row whose top is at 10 counts as fully shown;
				// a top of 4 means it is partly scrolled off, so no pull starts.
				return firstChild.getTop() >= listView.getPaddingTop();
			}
		}
		return false;
	}

	/**
	 * Scroll events of the inner list go to the given listener.
	 */
	public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
		((AbsListView) getRefreshableView()).setOnScrollListener(listener);
	}
}
