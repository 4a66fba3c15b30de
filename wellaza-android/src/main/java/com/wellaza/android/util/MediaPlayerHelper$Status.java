/*
 * The four states of MediaPlayerHelper, which changes them only inside its synchronized methods.
 */
package com.wellaza.android.util;

/**
 * State of MediaPlayerHelper's player. DESTROYED means there is no player: before the first song,
 * after a song ends or fails, and after release.
 */
public enum MediaPlayerHelper$Status {
    PREPARING, PLAYING, PAUSED, DESTROYED
}
