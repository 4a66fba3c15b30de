/*
 * A process-wide holder, reached through getInstance, for a screen's activity, fragment manager
 * and Handler. The setters store whatever they are given, null included, and the getters return it
 * unchanged, so a reader sees only what some screen last set.
 */
package com.wellaza.android.service;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.app.FragmentManager;

/**
 * Holds the activity the user sees now (set on resume, cleared on pause), so that code without a
 * UI of its own, such as the API callbacks, can show a dialog on it.
 */
public class ClickManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final ClickManager instance = new ClickManager();

    private Activity currentActivity;
    private FragmentManager fragmentManager;
    private Handler handler;

    public static ClickManager getInstance() {
        return instance;
    }

    public void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
    }

    public FragmentManager getCurrentFragmentManager() {
        return fragmentManager;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
