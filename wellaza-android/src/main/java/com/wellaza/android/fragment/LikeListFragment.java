/*
 * Shows the user's liked posts through the shared list fragment, fetched from "favor/timeline".
 * The first page of results is also written to Likes.json in the cache directory. prepareEmptyView
 * reads that file on a background thread so earlier likes can appear before the network answers,
 * and getLikesCacheFile names the same file the request writes.
 */
package com.wellaza.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellaza.android.R;
import com.wellaza.android.api.AbstractStreamingApiCallbacks;
import com.wellaza.android.api.request.FeedRequest;
import com.wellaza.android.util.Log;
import com.wellaza.android.widget.PullToRefreshListView;

import java.io.File;
import java.io.IOException;

public class LikeListFragment extends BaseWellazaListFragment {

    /**
     * Must name the same file that getOutputFile builds, or the cached read will not find what the
     * request wrote.
     */
    public static File getLikesCacheFile(final File cacheDir) {
        return new File(cacheDir, "Likes.json");
    }

    @Override
    protected final FeedRequest createRequest(AbstractStreamingApiCallbacks callbacks) {
        return new FeedRequest(this, callbacks) {
            private File cacheFile;

            @Override
            protected final String getBasePath() {
                return "favor/timeline";
            }

            @Override
            public final File getOutputFile() {
                // Resolved once per request object and then reused; only the first page is kept.
                if (getCurrentPage() > 1) {
                    return null;
                }
                if (cacheFile == null) {
                    // Uses the request's context cache directory, the same directory
                    // prepareEmptyView reads through the activity.
                    cacheFile = new File(getContext().getCacheDir(), "Likes.json");
                }
                return cacheFile;
            }
        };
    }

    @Override
    protected final void prepareEmptyView() {
        // Starts a new, unjoined thread on each call so that file reading stays off the calling
        // thread; a missing file does nothing, and a read error is only logged.
        final Thread cachedLoadingThread = new Thread(new Runnable() {

            @Override
            public final void run() {
                final File cacheFile = getLikesCacheFile(getActivity().getCacheDir());
                if (cacheFile.exists()) {
                    try {
                        loadFromFile(cacheFile);
                        Log.logInfo("LikeListFragment", "Loaded from cached file.");
                    } catch (final IOException ex) {
                        Log.logError("LikeListFragment", "Error reading from cached file.");
                    }
                }
            }

        });
        cachedLoadingThread.start();
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        // Hides the title and uses the likes label as the title text.
        return new StandardActionBar(this) {
            @Override
            public final boolean isTitleVisible() {
                return false;
            }

            @Override
            public final String getTitle() {
                return (getActivity().getString(R.string.label_likes));
            }
        };
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // The list view is stored before super.onCreateView runs, so the base setup finds
        // refreshListView already set.
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.list);

        super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }
}
