package com.wellaza.android.loader;

import android.content.Context;

/**
 * An {@link AsyncTaskDataLoader} that starts loading as soon as it is started, without waiting
 * for a content change, and cancels the load when it is stopped.
 */
public abstract class ImmediateAsyncTaskLoaderAsyncTask extends AsyncTaskDataLoader {
    public ImmediateAsyncTaskLoaderAsyncTask(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }
}
