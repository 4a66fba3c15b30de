/*
 * Applies results of the recommended-blog request to BlogRecommendFragment's adapter and page
 * counter. loadFeeds sets isRefresh and previousPage before the request starts. onSuccess clears
 * old rows only on a refresh and appends new ones, while onError restores the page counter, shows
 * a toast and redraws the list.
 */
package com.wellaza.android.fragment;

import android.widget.Toast;

import com.wellaza.android.R;
import com.wellaza.android.api.AbstractStreamingApiCallbacks;
import com.wellaza.android.api.ApiResponse;
import com.wellaza.android.model.BlogInfo;
import com.wellaza.android.model.BlogListResponse;
import com.wellaza.android.util.CollectionUtils;
import com.wellaza.android.util.Log;

import java.util.List;

public class BlogRecommendFragment$StreamingRequestCallbacks extends AbstractStreamingApiCallbacks {

    protected BlogRecommendFragment$StreamingRequestCallbacks(BlogRecommendFragment fragment) {
        this.fragment = fragment;
    }

    final BlogRecommendFragment fragment;
    boolean isRefresh = false;
    /**
     * Page to restore if a refresh fails; only read when isRefresh is true.
     */
    int previousPage;

    @Override
    public final void onStart() {
        fragment.updateLoadingView();
    }

    @Override
    protected final void onError(ApiResponse apiResponse) {
        Log.logDebug("BlogRecommendFragment", "onRequestFail()");
        // Undoes the page increment of a failed next-page load; page 1 is never decremented. A
        // failed refresh keeps the old rows, so their page comes back.
        if (!isRefresh && fragment.currentPage > 1) {
            fragment.currentPage--;
        } else if (isRefresh) {
            // For example, a refresh from page 3 stores previousPage 3 and sets currentPage 1, and
            // a failure brings back 3.
            fragment.currentPage = previousPage;
        }
        Toast.makeText(fragment.getActivity(), R.string.hint_data_parse_error, Toast.LENGTH_SHORT).show();
        fragment.getAdapter().notifyDataSetChanged();
        super.onError(apiResponse);
    }

    @Override
    protected final void onSuccess(Object data) {

        BlogListResponse response = (BlogListResponse) data;

        if(isRefresh){
            fragment.getAdapter().clear();
        }
        // Reset after the clear, so any later success on this object appends instead of replacing.
        isRefresh = false;
        List<BlogInfo> list = response.getItems();
        // The total count is updated even when the page has no items, but the adapter is notified
        // only when items were added.
        fragment.getAdapter().setTotalCount( response.getTotalCount());
        if (!CollectionUtils.isEmpty(list)) {
            fragment.getAdapter().addAll(list);
            fragment.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public final void onFinish() {

        fragment.updateLoadingView();
    }


}
