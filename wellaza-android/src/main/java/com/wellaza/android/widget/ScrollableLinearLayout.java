package com.wellaza.android.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.wellaza.android.R;
import com.wellaza.android.util.DisplayManager;
import com.wellaza.android.util.MotionDetector.MotionIntent;
import com.wellaza.android.util.ViewUtils;

/**
 * A layout that scrolls horizontally, sliding its content between X 0 and the left side bar width.
 * On attach it sets the main container to the screen width and finds the ScrollPageView child. It
 * intercepts a single-finger gesture only after the motion detector classifies it as a horizontal
 * scroll. scrollTo turns any allowed position into an instant scroller jump.
 */
public class ScrollableLinearLayout extends FlingableLinearLayout {
    private ScrollPageView mainPageView;
    Rect visibleRect = new Rect();
    /**
     * Set through setScrollable; scrollTo also needs the inherited scrollable flag to be true.
     */
    private boolean scrollEnabled = true;

    public ScrollableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollableLinearLayout(Context context) {
        super(context);
    }

    /**
     * Each lookup returns null when no such child exists; the container width is written into its
     * existing layout params.
     */
    private void init() {
    	View view = findViewById(R.id.main_container);
		if (view != null) {
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
	        layoutParams.width = DisplayManager.getScreenWidth(getContext());
		}
    	
        mainPageView = (ScrollPageView) findViewById(R.id.mainPageView);
    }
    
    /**
     * Looks the child up if called before attach; the result stays null when there is no
     * mainPageView child, and the lookup runs again on each call.
     */
    public ScrollPageView getMainPageView() {
        if (mainPageView == null) {
            init();
        }
        return mainPageView;
    }

    @Override
    protected void onAttachedToWindow() {
        // Runs before the super call, so the width and the child reference are set as the layout
        // attaches.
        init();
        super.onAttachedToWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Multi-touch skips the detector and uses the inherited decision.
        if (ev.getPointerCount() > 1) {
            return super.onInterceptTouchEvent(ev);
        }

        boolean result = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any ongoing scroll unless an animation is running.
                if (!animating)
                    stopScroll();
                motionDetector.onDown(ev);
                motionIntent = MotionIntent.UNKNOWN;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only intercept once the gesture is recognized as a horizontal scroll
                if (MotionIntent.UNKNOWN == motionIntent) {
                    motionDetector.onMove(ev);
                    motionIntent = motionDetector.getMotionIntent();
                    if (MotionIntent.HORIZONTAL_SCROLL == motionIntent) {
                        result = true;
                        // Records the X where the horizontal drag was recognized.
                        lastX = (int) ev.getX();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                motionDetector.onUp();
                break;
        }

        return result;
    }

    @Override
    public void scrollTo(int x, int y) {
        // A position outside 0 to the side bar width is ignored, not clamped. Example: with a
        // 240px side bar, x 300 or x -10 leaves the position unchanged.
        if (!scrollable || !scrollEnabled) {
            return;
        }
        
        if(x < 0 || x > ViewUtils.getLeftSideBarWidth()) {
            return;
        }
        
        int scrollYDelta = y - getScrollY();
        int scrollXDelta = x - getScrollX();
        // With zero duration the scroller ends at the target immediately; invalidate requests the
        // redraw.
        scroller.startScroll(getScrollX(), getScrollY(), scrollXDelta, scrollYDelta, 0);
        invalidate();
    }

	public void setScrollable(boolean scrollable) {
		scrollEnabled = scrollable;
	}
}
