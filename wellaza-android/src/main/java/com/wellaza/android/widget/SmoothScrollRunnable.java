/*
 * Animates a pull-to-refresh scroll from startY to targetY over 190 ms with an
 * accelerate-decelerate curve. It reposts itself on the handler every 16 ms until currentY reaches
 * targetY or stop() is called. The first run only records the start time.
 */
package com.wellaza.android.widget;

import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

final class SmoothScrollRunnable implements Runnable {
    final PullToRefreshBase target;
    private final Interpolator interpolator;
    private final int startY;
    private final int targetY;
    private final Handler handler;
    private boolean running;
    private long startTime;
    private int currentY;
    
    public SmoothScrollRunnable(PullToRefreshBase target, Handler handler, int startY, int targetY) {
        this.target = target;
        this.running = true;
        this.startTime = -1L;
        this.currentY = -1;
        this.handler = handler;
        this.targetY = targetY;
        this.startY = startY;
        this.interpolator = new AccelerateDecelerateInterpolator();
    }

    @Override
    public final void run() {
        if (this.startTime == -1L) {
            this.startTime = System.currentTimeMillis();
        } else {
            long duration = 190L;
            // Elapsed time is scaled to 0..1000 and clamped. For example, 95 ms gives 95*1000/190
            // = 500.
            long normalizedTime = Math.max(Math.min((System.currentTimeMillis() - this.startTime) * 1000L / duration, 1000L), 0L);
            // At fraction 0.5 the curve gives 0.5, so a scroll from 0 to -100 has deltaY =
            // round(100*0.5) = 50 and moves to -50.
            int deltaY = Math.round((float) (this.startY - this.targetY) * this.interpolator.getInterpolation((float) normalizedTime / 1000.0F));
            this.currentY = this.startY - deltaY;
            this.target.scrollToY(this.currentY);
        }

        // Once the fraction reaches 1 the curve gives 1, so currentY equals targetY and posting
        // ends.
        if (this.running && this.targetY != this.currentY) {
            this.handler.postDelayed(this, 16L);
        }

    }

    public final void stop() {
        this.running = false;
        // Also drops an already queued frame, so no step runs after stop.
        this.handler.removeCallbacks(this);
    }
}
