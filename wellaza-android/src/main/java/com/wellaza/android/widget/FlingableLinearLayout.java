/*
 * Horizontal LinearLayout whose content can be dragged sideways and scrolled by a Scroller when
 * its children together are wider than itself. onLayout decides whether it can scroll;
 * onTouchEvent drags the content and feeds a MotionDetector while motionIntent is
 * HORIZONTAL_SCROLL. getFlingDirection turns the tracked velocity into LEFT or RIGHT, and
 * smoothScrollTo starts an animated scroll that computeScroll steps each frame, calling the fling
 * listener when it ends. lastX and motionIntent are never assigned in this class, so whatever sets
 * them controls dragging.
 */
package com.wellaza.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.wellaza.android.util.MotionDetector;
import com.wellaza.android.util.MotionDetector.MotionIntent;

/**
 * 可滑动的线性布局View
 */
public class FlingableLinearLayout extends LinearLayout {

	/**
	 * 滑动监听器
	 */
	public static interface OnFlingListener {
		void onFling();
	}

	public static interface OnScrollListener {
		void onScroll();
	}

	public static enum FlingDirection {
		NONE, LEFT, RIGHT
	}

	/**
	 * Collects move events for velocity; getFlingDirection recycles its tracker.
	 */
	protected MotionDetector motionDetector;
	protected int lastX;
	protected boolean animating;
	/**
	 * Recomputed on every layout.
	 */
	protected boolean scrollable;

	protected Scroller scroller;
	/**
	 * True while the scroller yields offsets, so the fling listener fires once, on the first frame
	 * after an animation ends.
	 */
	private boolean flinging;
	private OnFlingListener flingListener;
	private OnScrollListener scrollListener;

	protected MotionIntent motionIntent;

	public FlingableLinearLayout(Context context) {
		super(context);
		init();
	}

	public FlingableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		motionDetector = new MotionDetector();
		scroller = new Scroller(getContext());
	}

	/**
	 * If an animation was running, the next computeScroll finds it finished and still fires the
	 * fling listener.
	 */
	protected final void stopScroll() {
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
	}

	/**
	 * Returns false and does nothing when the content fits. For example, at offset 120 with destX
	 * 300, delta is 180.
	 */
	public final boolean smoothScrollTo(int destX) {
		boolean result = false;
		if (scrollable) {
			int scrollY = getScrollY();
			int scrollX = getScrollX();
			int delta = destX - scrollX;
			// Only X is animated: the zero Y delta keeps the vertical offset, and invalidate
			// triggers computeScroll to step the scroller.
			animating = true;
			scroller.startScroll(scrollX, scrollY, delta, 0);
			invalidate();
			result = true;
		}
		return result;
	}

	@Override
	public void computeScroll() {
		// Each step moves X to the scroller's position and posts another invalidate, which keeps
		// the animation going.
		if (scroller.computeScrollOffset()) {
			flinging = true;
			int x = scroller.getCurrX();
			super.scrollTo(x,getScrollY());
			postInvalidate();
		} else if (flinging) {
			flinging = false;
			if (flingListener != null) {
				flingListener.onFling();
			}
		}
	}

	/**
	 * Velocity is in pixels per second (units of 1000 ms), and the tracker is recycled here, so
	 * call this once per gesture after the moves. For example, vX = -800 with a system minimum of
	 * 50 gives LEFT; a non-horizontal intent gives NONE.
	 */
	public FlingDirection getFlingDirection() {
		FlingDirection result = FlingDirection.NONE;
		VelocityTracker velocityTracker = motionDetector.getVelocityTracker();
		velocityTracker.computeCurrentVelocity(1000);
		int vX = (int) velocityTracker.getXVelocity();
		motionDetector.recycleVelocityTracker();
		if (MotionIntent.HORIZONTAL_SCROLL == motionIntent) {
			int absVelocityX = Math.abs(vX);
			if (absVelocityX > ViewConfiguration.get(getContext())
					.getScaledMinimumFlingVelocity()) {
				result = (vX > 0) ? FlingDirection.RIGHT : FlingDirection.LEFT;
			}
		}
		return result;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// Widths come from the layout the superclass has just done. For example, three 200 px
		// children in a 480 px view total 600, which is more than 480, so the view can scroll; at
		// 400 the scroll X is reset to 0.
		int childCount = this.getChildCount();

		int totalWidth = 0;
		for (int i = 0; i < childCount; i++) {
			totalWidth += this.getChildAt(i).getWidth();
		}

        boolean contentWider = false;
		if (totalWidth > this.getWidth()) {
            contentWider = true;
		}
		scrollable = contentWider;

		if (!scrollable) {
			super.scrollTo(0, getScrollY());
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Fires on any scroll change, including drags and animation steps.
		if (scrollListener != null) {
			scrollListener.onScroll();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int pointerCount = ev.getPointerCount();
		boolean result = true;
		// Multi-touch events go to the default LinearLayout handling.
		if (pointerCount > 1) {
			result = super.onTouchEvent(ev);
		} else {
			if (MotionIntent.HORIZONTAL_SCROLL == motionIntent) {
				int action = ev.getAction();
				switch (action) {
					// UP only recycles the tracker; no fling is started here.
					case MotionEvent.ACTION_UP: {
						motionDetector.recycleVelocityTracker();
					}
					break;
					case MotionEvent.ACTION_MOVE: {
						int x = (int) ev.getX();
						// Moving from lastX 100 to x 130 scrolls by -30, so the content follows
						// the finger to the right; the move is also recorded for velocity.
						int deltaX = x - lastX;
						this.scrollBy(-deltaX, 0);
						invalidate();
						lastX = x;
						motionDetector.addMoveEvent(ev);
					}
					break;
				}
			} else {
				// Returning false when the intent is not horizontal leaves the event unconsumed,
				// so it passes back to the parent.
				result = false;
			}
		}
		return result;
	}

	public void setOnFlingListener(OnFlingListener listener) {
		this.flingListener = listener;
	}

	public void setOnScrollListener(OnScrollListener listener) {
		this.scrollListener = listener;
	}
}
