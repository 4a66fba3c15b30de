/*
 * Passes each touch on its view to a GestureDetector driven by DetailGestureListener, and reports
 * the event as consumed whenever the detector does.
 */
package com.wellaza.android.fragment;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class DetailTouchListener implements View.OnTouchListener {
    final BaseFeedDetailFragment fragment;
    private GestureDetector gestureDetector;

    public DetailTouchListener(BaseFeedDetailFragment fragment) {
        this.fragment = fragment;
        // The detector takes the fragment's activity as its context, so the fragment must be
        // attached when this listener is built.
        gestureDetector = new GestureDetector(fragment.getActivity(),
                new DetailGestureListener(this));
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return gestureDetector.onTouchEvent(motionEvent);
    }
}
