/*
 * ViewPager that stops intercepting touches once a second pointer takes part, leaving those
 * gestures to its children.
 */
package com.wellaza.android.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DianViewPager extends ViewPager {

	private boolean multiTouch = false;

	public DianViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/***
	 * 多点触摸时不拦截触摸事件
	 * @see android.support.v4.view.ViewPager#onInterceptTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onInterceptTouchEvent(final MotionEvent ev) {
		// Masking removes the pointer index from the action. The flag is set on any pointer going
		// down or up and cleared on the first down or last up; for example, after lifting one of
		// two fingers it stays true until the last finger lifts.
		switch(ev.getAction() & MotionEvent.ACTION_MASK){
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
		{
			multiTouch = false;
		}break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_POINTER_DOWN:
		{
			multiTouch = true;
		}break;
		}
		// While multiTouch is set the pager returns false and does not take over the gesture.
		return multiTouch ? false : super.onInterceptTouchEvent(ev);
	}

}
