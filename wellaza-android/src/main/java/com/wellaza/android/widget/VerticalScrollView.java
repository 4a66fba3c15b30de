/*
 * A ScrollView that stops intercepting a gesture once its horizontal travel exceeds its vertical
 * travel, so horizontally scrolling children keep the touch.
 */
package com.wellaza.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VerticalScrollView extends ScrollView {

    private float lastX;

    private float lastY;

    /**
     * Both totals add up absolute movement since the touch down, not net displacement, so
     * back-and-forth motion still counts.
     */
    private float totalDeltaY;

    private float totalDeltaX;

    public VerticalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalScrollView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                totalDeltaY = 0;
                totalDeltaX = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                float x = ev.getX();
                float y = ev.getY();
                float deltaX = Math.abs(x - lastX);
                float deltaY = Math.abs(y - lastY);
                totalDeltaX += deltaX;
                totalDeltaY += deltaY;
                lastX = x;
                lastY = y;
                // Moves of (8, 3) and then (6, 2) total 14 horizontal against 5 vertical, so this
                // gesture is not intercepted.
                if (totalDeltaX > totalDeltaY) {
                    return false;
                }
                break;
            }
        }

        // Otherwise ScrollView's own logic decides, which may begin intercepting a vertical drag.
        return super.onInterceptTouchEvent(ev);
    }

}
