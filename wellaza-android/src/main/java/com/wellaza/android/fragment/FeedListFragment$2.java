/*
 * Runs off the main thread to load the cached first feed page from the file getFeedCacheFile names
 * under the activity's cache directory. A missing file is skipped silently and a read failure is
 * only logged.
 */
package com.wellaza.android.fragment;

import com.wellaza.android.util.Log;

import java.io.File;
import java.io.IOException;

final class FeedListFragment$2 implements Runnable {

    final FeedListFragment fragment;

    FeedListFragment$2(FeedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        File cacheFile = FeedListFragment
                .getFeedCacheFile(fragment.getActivity().getCacheDir());
        if (cacheFile.exists()) {
            try {
                fragment.loadFromFile(cacheFile);
                Log.logInfo("FeedListFragment",
                        "Loaded from cached file.");
            } catch (IOException e) {
                Log.logError("FeedListFragment",
                        "Error reading from cached file.");
            }
        }
    }
}
