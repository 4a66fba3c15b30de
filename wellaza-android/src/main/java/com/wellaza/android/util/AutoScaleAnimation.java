/*
 * An Android view animation that keeps the layout parameters, pivot type and scale passed to its
 * three-argument constructor; the no-argument constructor leaves them null and zero.
 */
package com.wellaza.android.util;

import android.graphics.Camera;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class AutoScaleAnimation extends Animation {
    Camera camera = new Camera();
    ViewGroup.LayoutParams layoutParams;
    int pivotType;
    float scale;

    public AutoScaleAnimation() {
    }

    public AutoScaleAnimation(ViewGroup.LayoutParams layoutParams, int pivotType, float scale) {
        this.layoutParams = layoutParams;
        this.pivotType = pivotType;
        this.scale = scale;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        // Calling the base initialize keeps the Animation's own setup in place.
        super.initialize(width, height, parentWidth, parentHeight);
    }

}
