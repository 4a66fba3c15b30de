/*
 * Gesture image view that holds back its layout and the inherited a() call while the drawable is
 * an AsyncDrawable from the image cache, so the superclass work runs only once a real drawable is
 * set.
 */
package com.wellaza.android.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.wellaza.android.imagecache.ImageWorker.AsyncDrawable;
import com.polites.android.GestureImageView;

public class DianPinchZoomImageView extends GestureImageView {

	public DianPinchZoomImageView(final Context context,
			final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final void a() {
		Drawable d = this.getDrawable();
		if (d !=null && !(d instanceof AsyncDrawable)) {
			super.a();
		}
	}
	
	@Override
	protected void onLayout (boolean changed, int left, int top, int right, int bottom){
		if (!(this.getDrawable() instanceof AsyncDrawable)){
			super.onLayout(changed, left, top, right, bottom);
		}
	}
}
