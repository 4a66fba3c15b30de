/*
 * Support-library AsyncTaskLoader whose background load yields null, and which discards any result
 * delivered after the loader has been reset.
 */
package com.wellaza.android.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

public class AsyncTaskDataLoader extends AsyncTaskLoader {
    public AsyncTaskDataLoader(Context context) {
        super(context);
    }

    @Override
    public void deliverResult(Object data) {
        // A reset loader must not hand data to its callbacks, so results that arrive after a reset
        // are dropped here.
        if (isReset()) {
            return;
        } else {
            super.deliverResult(data);
        }
    }

    @Override
    public Object loadInBackground() {
    	return null;
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
    }
}
