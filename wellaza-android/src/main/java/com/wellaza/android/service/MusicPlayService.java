/*
 * Plays music from a started service that keeps its play state in static fields, so screens can
 * read getPlayHelper, getMusicUrl and getSongId without binding. onStartCommand dispatches on the
 * intent action. play records the request and starts a thread. That thread resolves a stream URL,
 * either directly or through findSongUrl, which loads a parser class from a private jar and calls
 * it by reflection, and hands the URL to the shared MediaPlayerHelper. The helper calls back
 * onPrepared and onCompletion here, which become the START and STOP broadcasts; pause and continue
 * broadcast at once.
 */
package com.wellaza.android.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.text.TextUtils;

import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.util.EntityUtils;

import com.wellaza.android.UserPreferences;
import com.wellaza.android.api.ApiHttpClient;
import com.wellaza.android.api.ApiResponseHelper;
import com.wellaza.android.util.Log;
import com.wellaza.android.util.MediaPlayerHelper;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Plays a post's music. MUSIC_PLAY (extras musicUrl, songid) starts a song, MUSIC_PAUSE and
 * MUSIC_CONTINUE pause and resume it; the global broadcasts com.wellaza.music.START, STOP and
 * PAUSE tell the detail screens. A song known only by its id is looked up with the music parser
 * com.wellaza.reflect.XiaMi from the private file dd.jar.
 */
public class MusicPlayService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener {
    private static final String TAG = "MusicPlayService";
    private static final String PARSER_CLASS = "com.wellaza.reflect.XiaMi";

    private static final MediaPlayerHelper playHelper = new MediaPlayerHelper();
    /**
     * volatile because play's worker thread overwrites it with the resolved stream URL while other
     * threads read it.
     */
    private static volatile String musicUrl;
    /**
     * -1 while no song has been asked for.
     */
    private static volatile long songId = -1;

    public static MediaPlayerHelper getPlayHelper() {
        return playHelper;
    }

    public static String getMusicUrl() {
        return musicUrl;
    }

    public static long getSongId() {
        return songId;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gives a null action, which matches no branch.
        String action = intent != null ? intent.getAction() : null;
        if ("com.wellaza.action.MUSIC_PLAY".equals(action)) {
            // songid is read as an int and widened to long; a missing extra gives -1, meaning no
            // id.
            play(intent.getStringExtra("musicUrl"), intent.getIntExtra("songid", -1));
        } else if ("com.wellaza.action.MUSIC_PAUSE".equals(action)) {
            playHelper.pause();
            // Sent even when the helper was not playing, in which case pause does nothing.
            sendBroadcast(new Intent("com.wellaza.music.PAUSE"));
        } else if ("com.wellaza.action.MUSIC_CONTINUE".equals(action)) {
            playHelper.resume();
            sendBroadcast(new Intent("com.wellaza.music.START"));
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        playHelper.release();
        super.onDestroy();
    }

    /**
     * Looking up the song and preparing the stream run off the main thread. Once found, the
     * song's stream URL becomes musicUrl.
     */
    private void play(final String url, final long id) {
        // Set before the thread starts, so a screen reading them right away already sees the new
        // request, e.g. url null and id 42 while the lookup runs.
        musicUrl = url;
        songId = id;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The lookup runs only when no URL was given and an id was. For example, url ""
                // with id 42 looks up song 42, while a URL given together with an id is used as it
                // is and the id is only recorded.
                String playUrl = TextUtils.isEmpty(url) && id != -1 ? findSongUrl(id) : url;
                if (TextUtils.isEmpty(playUrl)) {
                    // With nothing to play, the previous song is stopped and STOP goes out through
                    // onCompletion, so the screens reset.
                    playHelper.release();
                    onCompletion(null);
                } else {
                    musicUrl = playUrl;
                    playHelper.play(playUrl, MusicPlayService.this, MusicPlayService.this);
                }
            }
        }).start();
    }

    /**
     * Fetches the song page (XiaMi.getXMLURL() + id) and takes the stream link XiaMi.getUrl finds
     * in it; null when that fails. A page where it finds none has the next start fetch the served
     * parser.
     */
    private String findSongUrl(long id) {
        try {
            Class<?> parser = loadParser(getFileStreamPath("dd.jar"));
            // getXMLURL is static, since it is invoked on null, and returns a base to which the id
            // is appended.
            String pageUrl = (String) parser.getMethod("getXMLURL").invoke(null) + id;
            HttpResponse response = ApiHttpClient.getInstance(this).get(pageUrl);
            if (!ApiResponseHelper.isSuccessful(response)) {
                return null;
            }
            String page = EntityUtils.toString(response.getEntity());
            String link = (String) parser.getMethod("getUrl", String.class).invoke(null, page);
            if (TextUtils.isEmpty(link)) {
                // The parser may be out of date: the next start fetches the served one.
                UserPreferences.fromContext(this).setMusicSourceFlag(0);
            }
            return link;
        } catch (Exception e) {
            // Any failure in loading, reflection or I/O is logged and gives null, which play
            // treats as nothing to play.
            Log.logErrorWithThrowable(TAG, "Cannot find the song " + id, e);
            return null;
        }
    }

    /**
     * A jar of class files loads on the JVM; on a device the jar holds dex code, which only
     * DexClassLoader reads.
     */
    private Class<?> loadParser(File jar) throws Exception {
        try {
            // The null parent means only the jar itself is searched, not the app's own classes.
            return new URLClassLoader(new URL[]{jar.toURI().toURL()}, null).loadClass(PARSER_CLASS);
        } catch (Exception e) {
            // The optimized dex output goes to the app's private "dex" dir, with the app class
            // loader as parent.
            return new DexClassLoader(jar.getPath(), getDir("dex", MODE_PRIVATE).getPath(), null,
                    getClassLoader()).loadClass(PARSER_CLASS);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Called by MediaPlayerHelper once its player has actually started, not when preparing
        // begins.
        sendBroadcast(new Intent("com.wellaza.music.START"));
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Reached from the helper when a song ends or fails, and directly from play with a null
        // player when there is no URL.
        sendBroadcast(new Intent("com.wellaza.music.STOP"));
    }
}
