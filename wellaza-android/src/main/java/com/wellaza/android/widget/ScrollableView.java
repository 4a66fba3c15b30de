/*
 * Hosts a two-page horizontal slider: a left sidebar page and a main page sit side by side in a
 * scrollable linear layout. Scroll offset 0 shows the sidebar, and offset equal to the sidebar
 * width shows the main page. Each page is filled lazily through the PageProvider when its
 * container has no children, and the PageEventObserver is told whenever a page is shown. When a
 * touch is released, the scroll offsets at touch down and touch up decide which page to snap to.
 * The provider must be set before the first layout, because layout calls it without a null check.
 */
package com.wellaza.android.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.wellaza.android.R;
import com.wellaza.android.util.DisplayManager;
import com.wellaza.android.util.MotionDetector;
import com.wellaza.android.util.ViewUtils;

public class ScrollableView extends FrameLayout {

	private static final int	LEFT_PAGE_INDEX	= 0;

	private static final int	CENTER_PAGE_INDEX	= 1;
	/**
	 * Scroll offset 0 reveals the sidebar; scroll offset getSideBarWidth() reveals the main page.
	 */
	ScrollableLinearLayout		linearLayout;
	ScrollPageView				leftSideBarPageView;
	protected MotionDetector	motionDetector;
	/**
	 * Cached lazily by getSideBarWidth; zero means it has not been read yet.
	 */
	private int					sideBarWidth;
	/**
	 * Distance in pixels from a page's resting offset within which a release snaps back to that
	 * page.
	 */
	private int					swipeThreshold		= 10;
	private int					currentPage			= CENTER_PAGE_INDEX;
	private int					downScrollX			= 0, downScrollY = 0;
	private int					upScrollX			= 0, upScrollY = 0;
	private boolean				firstLayout			= true;
	private FrameLayout			container;
	private PageProvider		pageProvider;
	private PageEventObserver	pageEventObserver;

	public ScrollableView(Context context) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.scrollable_view, this);

		container = (FrameLayout) layout.findViewById(R.id.main_page_container);

		linearLayout = (ScrollableLinearLayout) findViewById(R.id.main);
		leftSideBarPageView = (ScrollPageView) findViewById(R.id.sidebar);
		motionDetector = new MotionDetector();
	}

	/**
	 * Reads the width again on every call until a positive value is obtained, then returns the
	 * cached value.
	 */
	private int getSideBarWidth() {
		if (sideBarWidth <= 0) {
			sideBarWidth = ViewUtils.getLeftSideBarWidth();
		}

		return sideBarWidth;
	}

	/**
	 * The provider is asked only while the sidebar is empty, so repeated calls from layout and
	 * swipes do not reload it.
	 */
	private ScrollPageView loadLeftPageIfEmpty() {
		ScrollPageView leftPage = getLeftSideBarPageView();
		if (leftPage.getChildCount() == 0) {
			pageProvider.loadLeftPage();
		}
		return leftPage;
	}

	public final void showLeftPage() {
		currentPage = LEFT_PAGE_INDEX;
		loadLeftPageIfEmpty();
		// Before the first measure there is nothing to scroll; onLayout places the pages once
		// bounds exist.
		if (getMeasuredWidth() != 0) {
			linearLayout.smoothScrollTo(0);
		}

		if (pageEventObserver != null) {
			pageEventObserver.onLeftPageShown();
		}
	}

	public final void showMainPage(boolean needSmoothScroll) {
		currentPage = CENTER_PAGE_INDEX;

		// An empty main page is loaded in this call instead of being scrolled into view.
		if (getMainPageView().getChildCount() == 0) {
			pageProvider.loadMainPage();
		} else {

			if (getMeasuredWidth() != 0) {
				if (needSmoothScroll) {
					linearLayout.smoothScrollTo(getSideBarWidth());
				} else {
					linearLayout.scrollTo(getSideBarWidth(), 0);
				}
			}
		}

		if (pageEventObserver != null) {
			pageEventObserver.onMainPageShown();
		}
	}

	public int getCurrentPageIndex() {
		return currentPage;
	}

	public ScrollPageView getLeftSideBarPageView() {
		return leftSideBarPageView;
	}

	public ScrollPageView getMainPageView() {
		return linearLayout.getMainPageView();
	}

	/**
	 * @see View#onAttachedToWindow()
	 */
	@Override
	protected void onAttachedToWindow() {
		View centerPager = findViewById(R.id.center);

		if (centerPager != null) {
			ViewGroup.LayoutParams params = centerPager.getLayoutParams();

			// Gives the center page the full screen width, so the main page fills the screen while
			// the sidebar lies off to the left. This is set before super attaches the view.
			params.width = DisplayManager.getScreenWidth(getContext());
		}
		super.onAttachedToWindow();
	}

	@Override
	protected void onFinishInflate() {
		linearLayout.setAlwaysDrawnWithCacheEnabled(true);
		linearLayout.setAnimationCacheEnabled(true);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		// Events are never intercepted here. This only watches the gesture so it can snap to a
		// page after the child layout has scrolled.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downScrollX = linearLayout.getScrollX();
			downScrollY = linearLayout.getScrollY();
			break;
		case MotionEvent.ACTION_UP:
			upScrollX = linearLayout.getScrollX();
			upScrollY = linearLayout.getScrollY();

			float dx = Math.abs(downScrollX - upScrollX);
			float dy = Math.abs(downScrollY - upScrollY);
			int toleranceFactor = DisplayManager.dipToPixels(1);
			// A release that moved less than 1dp on both axes counts as a tap and triggers no
			// snap.
			if (dx < toleranceFactor && dy < toleranceFactor) {
				return false;
			}

			int sideBarWidth = getSideBarWidth();
			int targetPage = 0;
			// 第二页滑动到第一页，向左滑动
			if (currentPage == CENTER_PAGE_INDEX) {
				// With a sidebar of 240 and a threshold of 10, releasing at scroll X 235 leaves 5,
				// so the main page stays. Releasing at 200 leaves 40, which switches to the left
				// page.
				if (sideBarWidth - upScrollX <= swipeThreshold) {
					targetPage = CENTER_PAGE_INDEX;
				} else {
					targetPage = LEFT_PAGE_INDEX;
				}
				// 第一页滑动到第二页，向右滑动
			} else {
				// From the left page, releasing at scroll X 15 (more than 10) moves to the main
				// page, while releasing at 8 snaps back to the left page.
				if (upScrollX > swipeThreshold) {
					targetPage = CENTER_PAGE_INDEX;
				} else {
					targetPage = LEFT_PAGE_INDEX;
				}
			}

			currentPage = targetPage;
			if (targetPage == LEFT_PAGE_INDEX) {
				showLeftPage();
			} else if (targetPage == CENTER_PAGE_INDEX) {
				showMainPage(true);
			}
			break;
		}

		return false;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Lays out the container at this view's full size, relative to its own origin.
		container.layout(0, 0, right - left, bottom - top);
		if (firstLayout) {
			firstLayout = false;
			// The first layout starts on the main page by scrolling past the sidebar.
			linearLayout.scrollTo(getSideBarWidth(), 0);
		}

		if (changed) {
			// Any change of bounds resets to the main page without animation, even if the sidebar
			// was showing, and makes sure the sidebar has content.
			showMainPage(false);
			loadLeftPageIfEmpty();
		}
	}

	public void setPageEventObserver(PageEventObserver pageEventObserver) {
		this.pageEventObserver = pageEventObserver;
	}

	public void setPageProvider(PageProvider pageProvider) {
		this.pageProvider = pageProvider;
	}

	public interface PageEventObserver {
		public void onMainPageShown();

		public void onLeftPageShown();

	}

	/**
	 * The boolean results of both loaders are not read by this class.
	 */
	public interface PageProvider {

		public boolean loadLeftPage();

		public boolean loadMainPage();
	}
}
