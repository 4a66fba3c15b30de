package com.wellaza.android.fragment;

import com.wellaza.android.api.AbstractStreamingApiCallbacks;
import com.wellaza.android.api.request.FeedRequest;

import java.io.File;

/**
 * Feed request for the "timeline" path; its output goes to the cache file prepareEmptyView reads.
 */
final class FeedListFragment$3 extends FeedRequest {

    final FeedListFragment fragment;

    FeedListFragment$3(FeedListFragment fragment,
            BaseWellazaListFragment refreshFragment,
            AbstractStreamingApiCallbacks streamingapicallbacks) {
        super(refreshFragment, streamingapicallbacks);
        this.fragment = fragment;
    }

    @Override
    protected final String getBasePath() {
        return "timeline";
    }

    private File cacheFile;

    @Override
    public final File getOutputFile() {
        // Built once and kept. The name must match getFeedCacheFile's "Feeds.json", or the cached
        // feed won't be found at startup. Only the first page is kept.
        if (fragment.getCurrentPage() > 1) {
            return null;
        }
        if (cacheFile == null) {
            cacheFile = new File(getContext().getCacheDir(),
                    "Feeds.json");
        }
        return cacheFile;
    }
}
