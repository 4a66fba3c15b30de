/*
 * Keeps a list of lifecycle listeners and tells each one after the activity's own onDestroy;
 * CropUtil's background jobs register here so their dialogs close with the activity.
 */
package com.wellaza.android.cropimage;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Activity that tells registered listeners when it is destroyed, so work started on its behalf
 * (CropUtil.runBackgroundJob) can drop its dialog in time.
 */
public class MonitoredActivity extends Activity {

    private final ArrayList<LifeCycleListener> listeners = new ArrayList<LifeCycleListener>();

    public interface LifeCycleListener {
        void onActivityDestroyed(MonitoredActivity activity);
    }

    public void addLifeCycleListener(LifeCycleListener listener) {
        // Duplicates are ignored, so each listener is told once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeLifeCycleListener(LifeCycleListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void onDestroy() {
        // super runs first, so listeners are told after the activity's own teardown.
        super.onDestroy();
        // A copy, because a listener may remove itself while being told.
        for (LifeCycleListener listener : new ArrayList<LifeCycleListener>(listeners)) {
            listener.onActivityDestroyed(this);
        }
    }
}
