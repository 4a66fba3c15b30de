/*
 * ImageView that runs the dian_rotate animation while attached to a window and clears it when
 * detached.
 */
package com.wellaza.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.wellaza.android.R;

/**
 * 带旋转动画的View
 */
public class DianRotateAnimationView extends ImageView {

	public DianRotateAnimationView(Context context) {
		super(context);
	}

	public DianRotateAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DianRotateAnimationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 开始动画
	 * @see android.view.View#onAttachedToWindow()
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// loadAnimation returns a new instance on every attach, so a view attached again after a
		// detach restarts the rotation from the beginning.
		final Animation rotate = AnimationUtils.loadAnimation(getContext(), R.anim.dian_rotate);
		rotate.reset();
		this.startAnimation(rotate);
	}

	/**
	 * 结束动画
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clearing the animation on detach stops it, so the next attach starts a clean run.
		this.clearAnimation();
	}

}
