/*
 * Owns at most one MediaPlayer and a status, both changed under this object's lock. play releases
 * any old player, builds a new one with this object as all three listeners and prepares it
 * asynchronously. The player's callbacks then move the status and pass the events on to the
 * caller's listeners. Callbacks from an older player are ignored, because each one is checked
 * against the current player.
 */
package com.wellaza.android.util;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Plays one stream at a time with a MediaPlayer. A new play releases the previous player.
 */
public class MediaPlayerHelper implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private MediaPlayer mediaPlayer;
    private MediaPlayerHelper$Status status = MediaPlayerHelper$Status.DESTROYED;
    private MediaPlayer.OnPreparedListener startListener;
    private MediaPlayer.OnCompletionListener stopListener;

    public synchronized MediaPlayerHelper$Status getStatus() {
        return status;
    }

    /**
     * Starts preparing the stream; onStart runs when it begins to play, onStop when it ends or
     * fails (onStop also runs at once when the url cannot be set).
     */
    public synchronized void play(String url, MediaPlayer.OnPreparedListener onStart,
            MediaPlayer.OnCompletionListener onStop) {
        // Releasing first means late callbacks from the old player no longer match mediaPlayer and
        // are dropped.
        release();
        startListener = onStart;
        stopListener = onStop;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            mediaPlayer.setDataSource(url);
            status = MediaPlayerHelper$Status.PREPARING;
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.logErrorWithThrowable("MediaPlayerHelper", "Cannot play " + url, e);
            // Handled like a song that ended, so the status goes to DESTROYED and onStop runs at
            // once.
            onCompletion(mediaPlayer);
        }
    }

    public synchronized void pause() {
        // pause and resume act only in the matching state, so a call while preparing or stopped is
        // ignored.
        if (status == MediaPlayerHelper$Status.PLAYING) {
            mediaPlayer.pause();
            status = MediaPlayerHelper$Status.PAUSED;
        }
    }

    public synchronized void resume() {
        if (status == MediaPlayerHelper$Status.PAUSED) {
            mediaPlayer.start();
            status = MediaPlayerHelper$Status.PLAYING;
        }
    }

    public synchronized void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Set even when there is no player, so status always ends as DESTROYED.
        status = MediaPlayerHelper$Status.DESTROYED;
    }

    @Override
    public synchronized void onPrepared(MediaPlayer mp) {
        if (mp == mediaPlayer) {
            mp.start();
            status = MediaPlayerHelper$Status.PLAYING;
            startListener.onPrepared(mp);
        }
    }

    @Override
    public synchronized void onCompletion(MediaPlayer mp) {
        if (mp == mediaPlayer) {
            // Released before the listener runs, so the listener sees DESTROYED and can start a
            // new song.
            release();
            stopListener.onCompletion(mp);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.logError("MediaPlayerHelper", "MediaPlayer error " + what + "/" + extra);
        // Returning true tells MediaPlayer the error was handled, so it does not also call
        // onCompletion.
        onCompletion(mp);
        return true;
    }
}
