/*
 * Called synchronously from VideoHandler.handle when no activity is started.
 */
package com.wellaza.android.util;

/**
 * Told when VideoHandler finds no app to play the video.
 */
public interface VideoHandler$OnUnHandleListener {
    void onUnHandle();
}
