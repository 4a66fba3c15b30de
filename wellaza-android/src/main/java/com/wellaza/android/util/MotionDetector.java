/*
 * Classifies a touch gesture as a sideways or up-and-down scroll by comparing its distance from
 * the down point with a fixed slop, and feeds each event into one VelocityTracker. onDown must
 * come first: it records the origin, clears the intent and replaces the tracker. onMove then
 * re-evaluates the intent and onUp resets it. The tracker stays in use for fling velocity until
 * recycleVelocityTracker is called.
 */
package com.wellaza.android.util;

import android.view.MotionEvent;
import android.view.VelocityTracker;

/**
 * Tells, from the first moves of a gesture, whether the finger goes sideways or up and down, and
 * keeps a VelocityTracker for flings.
 */
public class MotionDetector {

    public static enum MotionIntent {
        UNKNOWN, HORIZONTAL_SCROLL, VERTICAL_SCROLL
    }

    /**
     * Distance the finger must travel before the gesture gets a direction.
     */
    private final int touchSlop = DisplayManager.dipToPixels(8);
    private float downX;
    private float downY;
    private MotionIntent motionIntent = MotionIntent.UNKNOWN;
    private VelocityTracker velocityTracker;

    public void onDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        motionIntent = MotionIntent.UNKNOWN;
        // The old tracker is dropped so that velocity covers this gesture only.
        recycleVelocityTracker();
        addMoveEvent(ev);
    }

    /**
     * Sideways wins when the finger has gone further sideways than down, past the slop.
     */
    public void onMove(MotionEvent ev) {
        addMoveEvent(ev);
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        // Each move re-evaluates the intent, so a later move can switch it. If the slop comes to
        // 16 pixels: dx 20 and dy 5 gives horizontal, dx 20 and dy 20 gives vertical because ties
        // go vertical, and dx 10 and dy 12 leaves the intent unchanged.
        if (dx > touchSlop && dx > dy) {
            motionIntent = MotionIntent.HORIZONTAL_SCROLL;
        } else if (dy > touchSlop) {
            motionIntent = MotionIntent.VERTICAL_SCROLL;
        }
    }

    public void onUp() {
        motionIntent = MotionIntent.UNKNOWN;
    }

    public MotionIntent getMotionIntent() {
        return motionIntent;
    }

    public void addMoveEvent(MotionEvent ev) {
        getVelocityTracker().addMovement(ev);
    }

    public VelocityTracker getVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        return velocityTracker;
    }

    public void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
