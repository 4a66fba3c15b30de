/*
 * Application subclass that acts as a service locator: onCreate builds a map of shared objects
 * keyed by name strings, and getSystemService returns them before falling back to platform
 * services. Startup order matters. The static context is set before UserPreferences is
 * constructed, and the refresh receiver is registered before the refresh broadcast is sent.
 * onCreate also loads the feed template, starts InitStartupModeThread and decides whether to
 * refresh the music parser. It installs itself as the default uncaught exception handler: each
 * crash is reported to the server, then passed to the handler that was in place before.
 */
package com.wellaza.android;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.wellaza.android.api.ApiHttpClient;
import com.wellaza.android.api.PersistentCookieStore;
import com.wellaza.android.model.DeviceInfo;
import com.wellaza.android.service.ActionBarService;
import com.wellaza.android.service.AuthHelper;
import com.wellaza.android.service.BlogStore;
import com.wellaza.android.service.CustomObjectMapper;
import com.wellaza.android.task.InitStartupModeThread;
import com.wellaza.android.util.Log;
import com.wellaza.android.util.NetworkUtil;
import com.wellaza.android.util.StringFormatters;
import com.wellaza.android.util.Utils;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public class WellaZaApplication extends Application implements Thread.UncaughtExceptionHandler {
    /**
     * Filled from Utils.getMemoryClass during onCreate.
     */
    public static int memoryClass;
    /**
     * Holds the text of file "ft", or of the bundled desc_template when that file cannot be
     * opened; stays null if reading fails.
     */
    public static String feedTemplate;
    /**
     * Filled only in onCreate; getSystemService reads it, so custom lookups need onCreate to have
     * run.
     */
    private Map services;
    /**
     * The handler in place before this class installed itself; uncaughtException passes every
     * crash on to it.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private BroadcastReceiver musicRefreshReceiver = new WellaZaApplication$1(this);

    static {
        // A missing native library is swallowed, so startup continues without it.
        try {
            System.loadLibrary("jni");
            Log.logDebug("WellaZaApplication", "Loaded libraries");
        } catch (UnsatisfiedLinkError e) {
        }
    }

    @Override
    public Object getSystemService(String name) {
        // Names not in the map, including platform service names, go to the normal Application
        // lookup.
        return this.services.containsKey(name) ? this.services.get(name) : super.getSystemService(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Saved before this object replaces it, so the chain in uncaughtException reaches the
        // previous handler.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        // Must come before the UserPreferences construction below, whose field initializer reads
        // AppContext.
        AppContext.setContext(getApplicationContext());
        this.services = new HashMap();
        // Keys are matched exactly, so callers must pass the identical string, including its
        // punctuation.
        this.services.put("com.wellaza.android.service,AuthHelper", new AuthHelper(this));
        this.services.put("com.wellaza.android.service.blogstore", new BlogStore(this));
        PersistentCookieStore persistentCookieStore = new PersistentCookieStore(this);
        this.services.put("com.wellaza.android.api.PersistentCookieStore", persistentCookieStore);
        // The HTTP client gets the same cookie store instance that is registered above, so both
        // share one cookie state.
        this.services.put("com.wellaza.android.api.ApiHttpClient", new ApiHttpClient(persistentCookieStore));
        this.services.put("com.wellaza.android.Preferences", new Preferences(this));
        this.services.put("com.wellaza.android.UserPreferences", new UserPreferences());
        this.services.put("com.wellaza.android.service.actionBarService", new ActionBarService(this));
        this.services.put("com.wellaza.android.service.customObjectMapper", new CustomObjectMapper());
        memoryClass = Utils.getMemoryClass(getApplicationContext());
        // Registered before the broadcast at the end of onCreate, so that broadcast has a
        // receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.musicRefreshReceiver, new IntentFilter("com.wellaza.action.MUSIC_REFRESH"));
        InputStream inputStream = null;
        try {
            // Every failure, including a missing file, leaves inputStream null, which selects the
            // bundled fallback.
            inputStream = openFileInput("ft");
        } catch (FileNotFoundException e) {
        } catch (Exception e2) {
        }
        // Fall back to the bundled resource when no local copy exists
        if (inputStream == null) {
            inputStream = getResources().openRawResource(R.raw.desc_template);
        }
        try {
            // On failure the error is logged and feedTemplate keeps its previous value.
            feedTemplate = StringFormatters.readStreamToString(inputStream);
        } catch (Exception e3) {
            Log.logError("WellaZaApplication", e3.getMessage());
        }
        // Runs alongside the remaining startup steps, with no ordering against them.
        new Thread(new InitStartupModeThread(this)).start();
        // A non-positive flag triggers a music parser refresh; a negative one loads the bundled copy
        int musicSourceFlag = UserPreferences.fromContext(this).getMusicSourceFlag();
        // Example: a fresh install reads -1, so a broadcast with from_local set is sent; a stored
        // 0 sends a broadcast without the extra, so the jar is downloaded; 5 skips the refresh.
        if (musicSourceFlag <= 0) {
            Intent intent = new Intent("com.wellaza.action.MUSIC_REFRESH");
            if (musicSourceFlag < 0) {
                intent.putExtra("from_local", Boolean.TRUE);
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.musicRefreshReceiver);
        AppContext.setContext(null);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The stack trace is printed into a string so it can be sent as text.
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        ex.printStackTrace(printWriter);
        printWriter.close();
        String stackTrace = stringWriter.toString();
        if (!TextUtils.isEmpty(stackTrace)) {
            DeviceInfo deviceInfo = DeviceInfo.getInstance(this);
            // Appends a bracketed summary: manufacturer, model, SDK level, app version name and
            // current network type name.
            String report = new StringBuilder(String.valueOf(stackTrace)).append(String.format("[device：%s %s，system：%s，client：%s，network：%s] ", deviceInfo.manufacturer, deviceInfo.model, Integer.valueOf(deviceInfo.sdkInt), deviceInfo.appVersionName, NetworkUtil.getTypeName(NetworkUtil.getType(this)))).toString();
            new WellaZaApplication$2(this, "0x207f505b70156395481f", report).send();
        }
        try {
            // Waits half a second so the report request has time to leave before the previous
            // handler takes over.
            Thread.sleep(500L);
        } catch (InterruptedException e2) {
        }
        this.defaultHandler.uncaughtException(thread, ex);
    }
}
