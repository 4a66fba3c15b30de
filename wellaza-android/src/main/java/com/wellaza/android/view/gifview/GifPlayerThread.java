/*
 * Plays a decoded GIF on a background thread: it repeatedly takes the next frame from the view's
 * current decoder, stores it as the view's frame bitmap, posts a redraw and sleeps for the frame
 * delay. The view flips running and paused from other threads, so both flags are volatile, and
 * clearing running ends the loop at its next check.
 */
package com.wellaza.android.view.gifview;

import android.graphics.BitmapFactory;
import android.os.SystemClock;

final class GifPlayerThread extends Thread {
    public volatile boolean running = true;
    public volatile boolean paused = false;

    final GifView gifView;

    GifPlayerThread(GifView view) {
        super();
        gifView = view;
    }

    @Override
    public final void run() {
        if (gifView.decoder != null) {
            GifDecoder decoder;
            // The decoder is read again from the view on every pass, so once the view sets it to
            // null the loop ends.
            while (running && (decoder = gifView.decoder) != null) {
                final int frameCount = decoder.getFrameCount();
                // A single-frame image is shown once, its decoder is freed and the thread returns.
                if(frameCount == 1) { // 如果只有一帧
                    final GifFrame frame = decoder.next();
                    if (frame != null) {
                        gifView.frameBitmap = frame.image;
                        decoder.free();
                        gifView.sendRedraw();
                    }
                    return;
                } else if (!paused){
                    final GifFrame frame = decoder.next();
                    if (frame != null) {

                        if (frame.image != null) {
                            gifView.frameBitmap = frame.image;
                        } else if(frame.source != null){
                            gifView.frameBitmap = BitmapFactory.decodeFile(frame.source);
                        }

                        // Delays under 50 ms are raised to 50; for example a frame delay of 20
                        // gives 50, while 100 stays 100.
                        long delayMillis = frame.delay < 50L ? 50L : frame.delay;//修改播放速度
                        if (gifView.handler != null) {
                            gifView.sendRedraw();
                            SystemClock.sleep(delayMillis);
                        } else {
                            break;
                        }

                    } else {
                        // When next() returns null, or when paused, the thread polls every 50 ms
                        // instead of spinning.
                        SystemClock.sleep(50L);
                    }
                } else {
                    SystemClock.sleep(50L);
                }
            }
        }
    }
}
