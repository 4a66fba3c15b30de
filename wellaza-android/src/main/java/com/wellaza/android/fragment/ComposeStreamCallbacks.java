/*
 * Loads the blog list for the compose screen through a streaming API call. The fragment's loading
 * flag is set in onStart and cleared in onFinish, so it brackets the request. A success hands the
 * reply's items to refreshBlogList, and an error shows a toast and redraws the adapter with its
 * current data.
 */
package com.wellaza.android.fragment;

import android.widget.Toast;

import com.wellaza.android.R;
import com.wellaza.android.api.AbstractStreamingApiCallbacks;
import com.wellaza.android.api.ApiResponse;
import com.wellaza.android.model.BlogListResponse;

import java.util.List;

final class ComposeStreamCallbacks extends AbstractStreamingApiCallbacks {
    final ComposeFragment fragment;

    public ComposeStreamCallbacks(ComposeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStart() {
        fragment.loading = true;
    }

    @Override
    protected final void onError(ApiResponse response) {
        Toast.makeText(fragment.getActivity(),
                R.string.could_not_refresh_feed,
                Toast.LENGTH_SHORT).show();
        // Redraws the existing rows; no new data arrived.
        fragment.getAdapter().notifyDataSetChanged();
        super.onError(response);
    }

    @Override
    protected final void onSuccess(Object apiObject) {
        List list = ((BlogListResponse) apiObject).getItems();
        fragment.refreshBlogList(list);
    }

    @Override
    public final void onFinish() {
        fragment.loading = false;
    }
}
