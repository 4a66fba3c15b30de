/*
 * Lays out tag views left to right with 10px gaps and wraps to a new row when the next child would
 * pass the right edge. It then reports the bottom of the last placed child to the listener.
 * Measuring gives each child its natural size, and the view's own size comes from the default
 * ViewGroup measure.
 */
package com.wellaza.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class TagsLayout extends ViewGroup {

	private TagLayoutListener	tagLayoutListener;

	public TagsLayout(Context context){
		super(context);
	}

	public TagsLayout(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();

		int left = 0, top = 0, bottom = 0, right = 0;
		int line = 0;
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			int width = childView.getMeasuredWidth();
			int height = childView.getMeasuredHeight();
			right = left + width + 10;
			// The row offset uses the current child's height, so rows line up only when tags share
			// one height.
			bottom = 10 + top + line * (height + 10) + height;

			// With a width of 300 and tags 100 wide by 40 high, the third tag reaches right = 330,
			// so it wraps. It gets right = 110 and bottom = 10 + 50 + 40 = 100, and is placed at
			// (10, 60)-(110, 100).
			if (right > r - l) {
				left = 0;
				right = left + width + 10;
				line++;

				bottom = 10 + top + line * (height + 10) + height;
			}
			childView.layout(right - width, bottom - height, right, bottom);

			left = right;
		}
		// report the bottom of the laid out tags to the listener
		if (tagLayoutListener != null) {
			// Reports the bottom of the last child. With no children this is 0.
			tagLayoutListener.onContentHeightChanged(bottom);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int childCount = getChildCount();

		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			// A spec of 0 is UNSPECIFIED, so each tag takes its natural size regardless of this
			// view's width.
			childView.measure(0, 0);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setOnTagLayoutChangedListener(TagLayoutListener listener) {
		tagLayoutListener = listener;
	}

	public static abstract class TagLayoutListener {
		public void onContentHeightChanged(int h) {
		}
	}

}
