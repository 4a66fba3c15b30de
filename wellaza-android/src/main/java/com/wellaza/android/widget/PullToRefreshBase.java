/*
 * A vertical layout that places a LoadingLayout header above a refreshable view supplied by a
 * subclass, so that dragging down reveals the header and starts a refresh. init adds the child
 * view, inserts the header at index 0 and hides it with a negative top padding equal to its
 * measured height; a pull then scrolls the layout to a negative Y. onInterceptTouchEvent decides
 * when a drag begins, and onTouchEvent follows the drag through the pull and release states. A
 * release past the header height calls the refresh listener. The caller ends the cycle with
 * refreshComplete, which resets the state and animates back to Y 0.
 */
package com.wellaza.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wellaza.android.R;

public abstract class PullToRefreshBase extends LinearLayout {
	// Header states
	private static final int PULL_TO_REFRESH = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int MANUAL_REFRESHING = 3;

	/**
	 * Holds one of the four constants above; PULL_TO_REFRESH also means idle, so refreshComplete
	 * does nothing in that state.
	 */
	private int state = PULL_TO_REFRESH;
	/**
	 * Y of the down event that began the gesture; the pull distance is measured from here, while
	 * lastY follows the latest move.
	 */
	private float initialY;
	private float initialX;
	private float lastY;
	View refreshableView;
	private LoadingLayout loadingLayout;

	private int headerHeight;

	/**
	 * Created on the thread that constructs the view; it runs the SmoothScrollRunnable posted by
	 * smoothScrollTo.
	 */
	private final Handler handler = new Handler();
	protected PullToRefreshBase$OnLoadMoreListener loadMoreListener;
 
	/**
	 * The current scroll animation, kept so that the next smoothScrollTo can stop it first.
	 */
	private SmoothScrollRunnable scrollRunnable;

	/**
	 * When true, every touch is intercepted and consumed during a refresh, so the inner view can't
	 * scroll.
	 */
	private boolean disableScrollingWhileRefreshing = true;
	private boolean isBeingDragged = false;

	private int touchSlop;

	/**
	 * Checked before every other flag: when true, all events are intercepted and reported as
	 * handled.
	 */
	private boolean disableScrolling = false;

	private PullToRefreshBase$OnRefreshListener refreshListener;

	private boolean pullToRefreshEnabled = true;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * Called from both constructors, so createRefreshableView runs inside the superclass
	 * constructor, before any subclass constructor body.
	 */
	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);

		ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.pullToRefresh);

		// The child is added first, so the header inserted at index 0 ends up above it.
		refreshableView = createRefreshableView(context, attrs);
		addRefreshableView(context, refreshableView);

		String pullLabel = context
				.getString(R.string.pull_to_refresh_pull_label);
		String refreshingLabel = context
				.getString(R.string.pull_to_refresh_refreshing_label);
		String releaseLabel = context
				.getString(R.string.pull_to_refresh_release_label);

		loadingLayout = new LoadingLayout(context, releaseLabel, pullLabel,
				refreshingLabel);
		addView(loadingLayout, 0, new LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// The header hasn't been laid out yet, so it is measured by hand to get the height used
		// for the padding and for the release threshold.
		measureView(loadingLayout);
		headerHeight = loadingLayout.getMeasuredHeight();

		if (a.hasValue(R.styleable.pullToRefresh_textColor)) {
			int color = a.getColor(R.styleable.pullToRefresh_textColor,
					Color.BLACK);
			if (null != loadingLayout) {
				loadingLayout.setTextColor(color);
			}
		}

		if (a.hasValue(R.styleable.pullToRefresh_ptrHeaderBackground)) {
			int background = a.getResourceId(
					R.styleable.pullToRefresh_ptrHeaderBackground, -1);
			setBackgroundResource(background);
		}

		if (a.hasValue(R.styleable.pullToRefresh_ptrInnerBackground)) {
			int background = a.getResourceId(
					R.styleable.pullToRefresh_ptrInnerBackground, -1);
			refreshableView.setBackgroundResource(background);
		}

		a.recycle();

		// The negative top padding pushes the header above the visible area; scrolling to
		// -headerHeight brings it fully into view.
		setPadding(0, -headerHeight, 0, 0);
	}

	private boolean isRefreshing() {
		return state == REFRESHING || state == MANUAL_REFRESHING;
	}

	protected abstract View createRefreshableView(Context context,
			AttributeSet attrs);

	protected final void scrollToY(int scrollToY) {
		scrollTo(0, scrollToY);
	}

	protected void addRefreshableView(Context context, View refreshableView) {
		addView(refreshableView, new LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 0, 1.0f));
	}

	/**
	 * With animate, the layout scrolls to -headerHeight so the whole header stays visible while
	 * the refresh runs.
	 */
	protected void startRefreshing(boolean animate) {
		state = REFRESHING;

		if (null != loadingLayout) {
			loadingLayout.onRefreshing();
		}

		if (animate) {
			smoothScrollTo(-headerHeight);
		}
	}

	protected abstract boolean isReadyForPull();

	public final void refreshComplete() {
		if (state != PULL_TO_REFRESH) {
			reset();
		}
	}

	/**
	 * Any running animation is stopped even when no new one is needed because the layout is
	 * already at the target.
	 */
	protected final void smoothScrollTo(int scrollValue) {
		if (null != scrollRunnable) {
			scrollRunnable.stop();
		}

		if (getScrollY() != scrollValue) {
			scrollRunnable = new SmoothScrollRunnable(this, handler,
					getScrollY(), scrollValue);
			handler.post(scrollRunnable);
		}
	}

	protected final LoadingLayout getLoadingLayout() {
		return loadingLayout;
	}

	protected final int getHeaderHeight() {
		return headerHeight;
	}

	/**
	 * Returns to idle and animates back to Y 0, which hides the header again.
	 */
	protected void reset() {
		state = PULL_TO_REFRESH;
		isBeingDragged = false;

		if (null != loadingLayout) {
			loadingLayout.onReset();
		}

		smoothScrollTo(0);
	}

	/**
	 * Gets the width spec from getChildMeasureSpec with a zero parent size. The height is exact
	 * for a positive layout height; otherwise it is UNSPECIFIED, so the child reports its natural
	 * height. A view with no params is measured as full width, wrap content.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec
					.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	public final View getRefreshableView() {
		return refreshableView;
	}

	/**
	 * Decides whether this layout takes the gesture from the child. A drag starts on a move only
	 * when the child is ready for a pull, the vertical move since lastY exceeds touchSlop and the
	 * horizontal move since initialX, and the move is downward. Example: with touchSlop 16, dy 20
	 * and dx 5 start a drag; dy -20 does not.
	 */
	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		boolean retVal = true;

		// Intercepting everything keeps every touch from reaching the child.
		if (disableScrolling) {
			retVal = true;
		} else if (!pullToRefreshEnabled) {
			retVal = false;
		} else if (isRefreshing() && disableScrollingWhileRefreshing) {
			retVal = true;
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				isBeingDragged = false;
				retVal = false;
				break;
			}

			case MotionEvent.ACTION_MOVE: {
				if (isBeingDragged) {
					retVal = true;
					break;
				}

				if (isReadyForPull()) {
					float y = event.getY(), x = event.getX();
					float diff = y - lastY;
					final float absDiff = Math.abs(diff);

					if (absDiff > touchSlop && absDiff > Math.abs(x - initialX)) {
						// Only a downward (positive) move starts a drag.
						if (diff >= 0.0001f && isReadyForPull()) {
							lastY = y;
							isBeingDragged = true;
						}
					}
				}

				retVal = isBeingDragged;
				break;
			}
			case MotionEvent.ACTION_DOWN: {

				if (isReadyForPull()) {
					// lastY and initialY restart on each down while the child is ready, so the
					// slop test measures from this point.
					lastY = initialY = event.getY();
					initialX = event.getX();

					isBeingDragged = false;
				}

				retVal = isBeingDragged;
				break;
			}
			default:
				retVal = isBeingDragged;
				break;
			}
		}

		return retVal;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;

		if (disableScrolling) {
			handled = true;
		} else if (!pullToRefreshEnabled) {
			handled = false;
		} else if (isRefreshing() && disableScrollingWhileRefreshing) {
			handled = true;
		} else if (event.getAction() == MotionEvent.ACTION_DOWN
				&& event.getEdgeFlags() != 0) {
			handled = false;
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				if (isBeingDragged) {
					isBeingDragged = false;

					// A refresh starts only on a release past the header height with a listener
					// set; otherwise the header just slides back.
					if (state == RELEASE_TO_REFRESH
							&& null != refreshListener) {
						// State and scroll are set before the listener runs, so a listener that
						// calls refreshComplete at once gets a reset.
						startRefreshing(true);
						refreshListener.onRefresh();

						handled = true;
						break;
					}

					smoothScrollTo(0);

					handled = true;

				}
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				if (isBeingDragged) {
					lastY = event.getY();

					int scrollOffset = Math.round(Math.min(initialY
							- lastY, 0) / 2.0f);
					scrollTo(0, scrollOffset);
					handled = true;

					if (0 != scrollOffset) {
						int scrollY = Math.abs(scrollOffset);

						if (state == PULL_TO_REFRESH
								&& headerHeight < scrollY) {
							state = RELEASE_TO_REFRESH;
							loadingLayout.onRelease();

						} else if (state == RELEASE_TO_REFRESH
								&& headerHeight >= scrollY) {
							state = PULL_TO_REFRESH;
							loadingLayout.onPull();
						}
					}
				}
				break;
			}
			case MotionEvent.ACTION_DOWN: {
				if (isReadyForPull()) {
					initialY = lastY = event.getY();
					handled = true;
				}
				break;
			}
			}
		}
		return handled;
	}

	public final void setDisableScrolling(boolean disableScrolling) {
		this.disableScrolling = disableScrolling;
	}

	public final void setDisableScrollingWhileRefreshing(
			boolean disableScrollingWhileRefreshing) {
		this.disableScrollingWhileRefreshing = disableScrollingWhileRefreshing;
	}

	/**
	 * Applies the setting to the inner view instead of this layout.
	 */
	@Override
	public void setLongClickable(boolean longClickable) {
		getRefreshableView().setLongClickable(longClickable);
	}

	/**
	 * Only subclasses read this listener.
	 */
	public final void setOnLoadMoreListener(PullToRefreshBase$OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	public final void setOnRefreshListener(PullToRefreshBase$OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	public void setPullLabel(String pullLabel) {

		if (null != loadingLayout) {
			loadingLayout.setPullLabel(pullLabel);
		}
	}

	public final void setPullToRefreshEnabled(boolean enable) {
		this.pullToRefreshEnabled = enable;
	}

	/**
	 * Does nothing while a refresh is running. startRefreshing sets REFRESHING, and the state is
	 * then replaced with MANUAL_REFRESHING, which isRefreshing treats the same way.
	 */
	public final void setRefreshing(boolean doScroll) {
		if (!isRefreshing()) {
			startRefreshing(doScroll);
			state = MANUAL_REFRESHING;
		}
	}

	public void setRefreshingLabel(String refreshingLabel) {

		if (null != loadingLayout) {
			loadingLayout.setRefreshingLabel(refreshingLabel);
		}

	}

	public void setReleaseLabel(String releaseLabel) {

		if (null != loadingLayout) {
			loadingLayout.setReleaseLabel(releaseLabel);
		}
	}
}
