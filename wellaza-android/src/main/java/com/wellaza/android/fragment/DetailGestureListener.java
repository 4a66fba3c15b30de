/*
 * Turns a confirmed single tap on the detail screen into a toggle of two layouts. The tap posts a
 * task to the fragment's mHandler that animates contentLayout with the action-bar animations and
 * detailLayout with the bottom-bar ones, then flips contentVisible. The fragment is reached
 * through the DetailTouchListener that created this listener.
 */
package com.wellaza.android.fragment;

import android.view.GestureDetector;
import android.view.MotionEvent;
import com.wellaza.android.R;

final class DetailGestureListener extends GestureDetector.SimpleOnGestureListener {
    final DetailTouchListener listener;

    DetailGestureListener(DetailTouchListener touchListener) {
        this.listener = touchListener;
    }

    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        // Returning true from onDown lets the GestureDetector keep tracking the gesture. Returning
        // false would stop onSingleTapConfirmed from ever being reported.
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        listener.fragment.mHandler.post(new Runnable() {
            @Override
            public final void run() {
                listener.fragment.animateVisibility(
                        listener.fragment.contentLayout,
                        R.anim.action_bar_down_in, R.anim.action_bar_up_out);
                listener.fragment.animateVisibility(
                        listener.fragment.detailLayout,
                        R.anim.bottom_bar_up_in, R.anim.bottom_bar_down_out);
                // The flag flips after both animations start.
                listener.fragment.contentVisible = !listener.fragment.contentVisible;
            }
        });
        return super.onSingleTapConfirmed(motionEvent);
    }
}
