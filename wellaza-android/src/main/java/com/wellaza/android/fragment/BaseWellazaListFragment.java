/*
 * A paged feed list built on a pull-to-refresh ListView and a lazily made FeedAdapter.
 * onCreateView attaches the adapter and starts the first load when the adapter is empty. It then
 * wires bottom-of-list scrolling, pull-to-refresh and load-more to loadFeeds, which sends a
 * FeedRequest whose StreamingRequestCallbacks fill the adapter and move currentPage. hasMoreData
 * uses currentPage, listPerPageCount, the loading flag and the adapter's total count to decide
 * whether the footer shows. loadFromFile can prefill the list from a cached JSON response and
 * announces it through a local DATA_CHANGED broadcast, which dataChangedReceiver handles only
 * between onResume and onPause. refreshListView is not assigned in this class, so every list step
 * depends on it being set elsewhere.
 */
package com.wellaza.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.wellaza.android.AppContext;
import com.wellaza.android.Preferences;
import com.wellaza.android.R;
import com.wellaza.android.activity.FeedDetailActivity;
import com.wellaza.android.adapter.AbstractAdapter;
import com.wellaza.android.adapter.FeedAdapter;
import com.wellaza.android.api.AbstractStreamingApiCallbacks;
import com.wellaza.android.api.ApiResponse;
import com.wellaza.android.api.HttpResponseCode;
import com.wellaza.android.api.request.FeedRequest;
import com.wellaza.android.model.FeedInfo;
import com.wellaza.android.model.FeedResponse;
import com.wellaza.android.model.FeedView;
import com.wellaza.android.model.Meta;
import com.wellaza.android.util.CollectionUtils;
import com.wellaza.android.util.FragmentUtils;
import com.wellaza.android.util.Log;
import com.wellaza.android.util.NumberUtils;
import com.wellaza.android.widget.PullToRefreshBase$OnLoadMoreListener;
import com.wellaza.android.widget.PullToRefreshBase$OnRefreshListener;
import com.wellaza.android.widget.PullToRefreshListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Base for feed list fragments; subclasses hook in through inflateHeader, prepareEmptyView,
 * onDataLoaded, createRequest and shouldListenScroll.
 */
public class BaseWellazaListFragment extends BaseWellazaFragment {

    /**
     * Holds the request from the latest loadFeeds call; each call replaces it.
     */
    protected FeedRequest feedRequest;
    /**
     * Set true by onError and onFinish; nothing in this class reads it.
     */
    protected boolean responded;
    /**
     * Epoch milliseconds at the start of the latest loadFeeds call.
     */
    protected Long requestTime;
    /**
     * Changed only by updateLoadingView; while true, loadFeeds returns at once and hasMoreData
     * reports false.
     */
    protected boolean loading = false;
    /**
     * Page size for hasMoreData: after page 2 of 20, 40 rows count as loaded.
     */
    protected int listPerPageCount = 20;
    /**
     * Starts at 0; the first next-page load makes it 1 and a refresh sets it to 1.
     */
    protected int currentPage = 0;
    /**
     * Checked for null in most places, but the request callbacks and dataChangedReceiver use it
     * directly.
     */
    protected PullToRefreshListView refreshListView;
    protected boolean subscribed = false;
    /**
     * Looked up once, on the first updateLoadingView call that has a view.
     */
    private View loadingView;
    private FeedAdapter adapter;
    /**
     * Set in onCreate from the screen width and the image quality preference.
     */
    private int feedImageWidth;

    public final void showFragment(Fragment fragment, Bundle bundle) {
        FragmentUtils.showFragment(getFragmentManager(), fragment, bundle);
    }

    protected void onDataLoaded() {
    }

    protected void inflateHeader(LayoutInflater inflater) {
    }

    /**
     * Streams a cached response object with "meta" and "response" fields. It stops without adding
     * anything when meta reports a non-OK status. Parse errors are printed rather than thrown.
     */
    protected final void loadFromFile(File file) throws IOException {
        InputStream input = null;
        try {
            // A missing file leaves input null, so the method does nothing.
            input = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (input != null) {
            try {

                JsonParser jp = new JsonFactory().createJsonParser(input);
                // The nested loops consume the closing braces of the response object and its feed
                // elements, so this loop ends at the end of the top-level object.
                while (jp.nextToken() != JsonToken.END_OBJECT) {
                    String key = jp.getCurrentName();
                    // Tokens with no field name, such as the opening brace, are skipped.
                    if (key == null) {
                        continue;
                    }
                    if ("meta".equals(key)) {
                        // Moves onto the meta value so Meta.parse starts at its object.
                        jp.nextToken();
                        Meta meta = Meta.parse(jp);
                        // A null meta is ignored and parsing goes on.
                        if (meta != null && meta.getStatus() != HttpResponseCode.HTTP_OK) {
                            return;
                        }
                    }
                    if ("response".equals(key)) {
                        while (jp.nextToken() != JsonToken.END_OBJECT) {
                            String responseKey = jp.getCurrentName();
                            if ("feeds".equals(responseKey)) {
                                // Steps onto the array start; each nextToken in the loop below
                                // then lands on the start of one element for parseFeedView.
                                jp.nextToken();
                                List<FeedView> feeds = new ArrayList<FeedView>();
                                while (jp.nextToken() != JsonToken.END_ARRAY) {
                                    FeedView feed = null;
                                    // A feed that throws is dropped, and the loop carries on with
                                    // the next token.
                                    try {
                                        feed = FeedInfo.parseFeedView(jp);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Entries without a feed id are left out.
                                    if (feed != null && !TextUtils.isEmpty(feed.getFeedId())) {
                                        feeds.add(feed);
                                    }
                                }
                                // The whole list is handed over, even when it is empty.
                                addOnUiThread(feeds);
                                continue;
                            }
                            if ("count".equals(responseKey)) {
                                jp.nextToken();
                                int total = NumberUtils.parseInt(jp.getText());
                                // The total feeds hasMoreData, which compares it with currentPage
                                // times listPerPageCount.
                                getAdapter().setTotalCount(total);
                                continue;
                            }
                            if ("subscribed".equals(responseKey)) {
                                // The subscribed value is stepped over; only the network response
                                // sets subscribed.
                                jp.nextToken();
                                continue;
                            }
                        }
                    }

                }
                jp.close();
            } catch (Exception e1) {
                // Closes the stream only on failure; the success path closes just the parser.
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                e1.printStackTrace();
            }
        }
    }

    /**
     * loadFromFile runs on a background thread, while the list may lay out at any time on the UI
     * thread; the items are therefore added there, and the lists told once something was added.
     * The receiver is registered only between onResume and onPause, so a broadcast outside that
     * window is not seen here.
     */
    private void addOnUiThread(final List<FeedView> feeds) {
        // Posting defers the work to mHandler's thread and keeps the list order of this call.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Cached rows that come after the server's page are not added.
                if (!getAdapter().isEmpty()) {
                    return;
                }
                // The broadcast goes out only if rows were actually added. dataChangedReceiver
                // then notifies the adapter and updates the footer.
                getAdapter().addAll(feeds);
                if (getAdapter().getCount() > 0) {
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
                            new Intent("com.wellaza.intent.action.DATA_CHANGED"));
                }
            }
        });
    }

    /**
     * Only entry point for network loads. A null request from createRequest leaves currentPage
     * unchanged.
     */
    protected void loadFeeds(boolean reloading) {
        if (loading) {
            Log.logDebug("BaseWellazaListFragment", "Is loading already set, not performing request");
            return;
        }

        requestTime = new Date().getTime();

        // Callbacks are created per request, so refresh and previousPage belong to this request
        // alone.
        StreamingRequestCallbacks requestCallbacks = new StreamingRequestCallbacks();

        feedRequest = createRequest(requestCallbacks);
        if (null != feedRequest) {
            // Tells onSuccess to clear the adapter before adding items, so a pull-to-refresh, and
            // the first load of an empty list, replace the list (and the cached rows shown
            // meanwhile) instead of appending to it.
            requestCallbacks.refresh = reloading || getAdapter().isEmpty();
            // A reload restarts at page 1. A next-page load advances the counter before the
            // request runs, so onError rolls it back if the request fails; a failed refresh
            // puts back the page it started from.
            requestCallbacks.previousPage = currentPage;
            if (reloading) {
                currentPage = 1;
                feedRequest.reload();
            } else {
                // Example: on the first load currentPage goes from 0 to 1 before loadNextPage
                // runs.
                currentPage++;
                feedRequest.loadNextPage();
            }
        }
    }

    /**
     * Called from onCreateView just before the first load, and only when the adapter is empty.
     */
    protected void prepareEmptyView() {
    }

    public final void setScrollingDisabled(boolean disabled) {
        if (refreshListView != null) {
            refreshListView.setDisableScrolling(disabled);
        }
    }

    /**
     * While the adapter is empty, each call flips the state. If loading is false, it shows and
     * shakes the view and sets loading true; the next call hides it and sets loading false. With
     * rows present, it always hides the view. The layout must contain R.id.loadingView, since the
     * found view is used without a null check.
     */
    protected final void updateLoadingView() {
        if (getView() != null) {
            if (loadingView == null) {
                loadingView = getView().findViewById(R.id.loadingView);
            }
            boolean isEmpty = loading == false && getAdapter().isEmpty();
            if (isEmpty) {
                Animation animation = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.loading_shake);
                loadingView.startAnimation(animation);
                loadingView.setVisibility(View.VISIBLE);
                loading = true;
            } else {
                loading = false;
                loadingView.setVisibility(View.GONE);
                loadingView.clearAnimation();
            }
        }
    }

    /**
     * With at most one row and the list not at the top, it jumps to row 0 and also smooth-scrolls
     * there. Otherwise it jumps to row 1, smooth-scrolls toward 0, and 200 ms later stops the
     * scroll with smoothScrollBy(0, 0) and pins row 0.
     */
    public final void scrollToTop() {
        if (getView() != null && refreshListView != null) {
            if (getAdapter().getCount() <= 1
                    && ((ListView) refreshListView.getRefreshableView()).getFirstVisiblePosition() != 0) {
                ((ListView) refreshListView.getRefreshableView()).setSelection(0);
                // smoothScrollToPosition and smoothScrollBy exist only from API level 8.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    ((ListView) refreshListView.getRefreshableView()).smoothScrollToPosition(0);
                }
            } else {
                ((ListView) refreshListView.getRefreshableView()).setSelection(1);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    ((ListView) refreshListView.getRefreshableView()).smoothScrollToPosition(0);
                }
                ((ListView) refreshListView.getRefreshableView()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                            ((ListView) refreshListView.getRefreshableView()).smoothScrollBy(0, 0);
                        }
                        ((ListView) refreshListView.getRefreshableView()).setSelection(0);
                    }
                }, 200);
            }
        }
    }

    /**
     * ListView positions count header views, so the header count is subtracted: with one header,
     * tapping position 3 opens adapter item 2. Each item must be a FeedInfo because of the cast.
     */
    protected void initItemClickListener() {
        if (refreshListView != null) {
            ((ListView) refreshListView.getRefreshableView()).setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    int headerCount = getListHeaderViewsCount();
                    if (position >= 0 && position < getAdapter().getCount() + headerCount) {
                        FeedView feedInfo = (FeedInfo) getAdapter().getItem(position - headerCount);
                        if (feedInfo != null) {
                            Intent intent = new Intent(getActivity(), FeedDetailActivity.class);
                            intent.putExtra("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_FEED_ID", feedInfo.getFeedId());
                            intent.putExtra("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_FEED_TYPE", feedInfo.getFeedType());
                            intent.putExtra("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_FEED", feedInfo);
                            startActivity(intent);
                            afterStartActivity(intent);
                        }
                    }
                }
            });

        }
    }

    /**
     * Returning false skips the scroll listener that loads the next page at the bottom.
     */
    protected boolean shouldListenScroll() {
        return true;
    }

    /**
     * Returns a FeedRequest whose base path is its API path; an override that returns null makes
     * loadFeeds do nothing.
     */
    protected FeedRequest createRequest(AbstractStreamingApiCallbacks requestCallbacks) {
        return new FeedRequest(this, requestCallbacks) {
            @Override
            protected String getBasePath() {
                return super.getApiPath();
            }
        };
    }

    /**
     * Created once and kept, so rows survive view recreation while the fragment lives.
     */
    protected AbstractAdapter getAdapter() {
        if (adapter == null) {
            adapter = new FeedAdapter(getActivity(), this);
        }
        return adapter;
    }

    /**
     * The back button depends on the fragment back stack; there is no title text, right bar text
     * or custom view, while title and search stay visible.
     */
    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new StandardActionBar(this) {

            @Override
            public boolean hasBackStack() {
                return getFragmentManager().getBackStackEntryCount() > 0;
            }

            @Override
            public String getTitle() {
                return null;
            }

            @Override
            public String getRightBarText() {
                return null;
            }

            @Override
            public View createView(LayoutInflater inflater) {
                return null;
            }

            @Override
            public boolean isTitleVisible() {
                return true;
            }

            @Override
            public boolean isSearchVisible() {
                return true;
            }
        };
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getFeedImageWidth() {
        return feedImageWidth;
    }

    /**
     * Returns 0 when there is no list yet.
     */
    public int getListHeaderViewsCount() {
        return refreshListView != null && refreshListView.getRefreshableView() != null ? ((ListView) refreshListView
                .getRefreshableView()).getHeaderViewsCount() : 0;
    }

    public int getListPerPageCount() {
        return listPerPageCount;
    }

    /**
     * Example: currentPage 2 and page size 20 give 40; a total of 45 returns true and a total of
     * 40 returns false.
     */
    protected final boolean hasMoreData() {
        if (loading == false && currentPage * listPerPageCount < getAdapter().getTotalCount()) {
            return true;
        }
        return false;
    }

    protected final void loadNextPage() {
        loadFeeds(false);
    }

    /**
     * Example: a 1080 px screen with quality 0.5 gives 540 px. A non-positive quality or width
     * keeps the plain screen width.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;

        float imageQuality = Preferences.fromContext(getActivity()).getImageShowQuality();
        if (screenWidth > 0 && imageQuality > 0) {
            feedImageWidth = (int) (screenWidth * imageQuality);
        } else {
            feedImageWidth = screenWidth;
        }
    }

    /**
     * Order matters: headers are added before the adapter is set, and the initial load runs before
     * the listeners are wired. Returns null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateHeader(inflater);
        if (refreshListView != null) {
            ((ListView) refreshListView.getRefreshableView()).setAdapter(getAdapter());
        }
        if (getAdapter().getCount() <= 0) {
            prepareEmptyView();
            // With an empty adapter this request also clears the list on success, since refresh
            // becomes true.
            loadFeeds(false);
        }
        initItemClickListener();
        if (shouldListenScroll() && refreshListView != null) {
            refreshListView.setOnScrollListener(new OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    int headerViewsCount = ((ListView) refreshListView.getRefreshableView()).getHeaderViewsCount();// ListView原始占用的头部View数量
                    int footerViewsCount = ((ListView) refreshListView.getRefreshableView()).getFooterViewsCount();// ListView原始占用的底部View数量
                    switch (scrollState) {
                        case OnScrollListener.SCROLL_STATE_IDLE:
                            // count minus footers is the index of the first footer. With 1 header,
                            // 20 rows and 1 footer, the count is 22 and the load fires when index
                            // 21 is the last visible.
                            if (view.getLastVisiblePosition() == view.getCount() - footerViewsCount
                                    && view.getLastVisiblePosition() != lastVisiblePosition) {
                                // Remembered so that settling again at the same bottom position
                                // does not request another page.
                                lastVisiblePosition = view.getLastVisiblePosition();
                                refreshListView.showReleaseFooter();
                                loadNextPage();
                            }
                            break;
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
        }
        if (refreshListView != null) {
            refreshListView.setOnRefreshListener(new PullToRefreshBase$OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh restarts at page 1 and replaces the rows on success.
                    loadFeeds(true);

                }
            });

            refreshListView.setOnLoadMoreListener(new PullToRefreshBase$OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadNextPage();
                }
            });
        }
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(dataChangedReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager
                .getInstance(getActivity())
                .registerReceiver(dataChangedReceiver, new IntentFilter("com.wellaza.intent.action.DATA_CHANGED"));
    }

    @Override
    public void onStart() {
        super.onStart();
        if (refreshListView != null) {
            ((ListView) refreshListView.getRefreshableView()).setFastScrollEnabled(false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The scrolling cache is turned off only below API level 14.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH && refreshListView != null) {
            ((ListView) refreshListView.getRefreshableView()).setScrollingCacheEnabled(false);
        }
        // Runs once the view exists, so loadingView can be found.
        updateLoadingView();
    }

    /**
     * The bottom position that last started a next-page load; it is not reset on refresh.
     */
    int lastVisiblePosition = 0;

    /**
     * Uses refreshListView without a null check, so the list must exist while the fragment is
     * resumed.
     */
    protected BroadcastReceiver dataChangedReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            updateLoadingView();
            getAdapter().notifyDataSetChanged();
            refreshListView.showFooter(hasMoreData());
        }
    };

    /**
     * Created for each loadFeeds call. Scrolling is disabled from onStart until onFinish.
     */
    public class StreamingRequestCallbacks extends AbstractStreamingApiCallbacks {

        /**
         * Set by loadFeeds; true means the next success clears the adapter first.
         */
        boolean refresh;
        /**
         * The page before loadFeeds changed it, restored by onError for a failed refresh.
         */
        int previousPage;

        protected StreamingRequestCallbacks() {
        }

        @Override
        public void onStart() {
            refreshListView.setDisableScrolling(true);
            updateLoadingView();
        }

        @Override
        protected void onSuccess(Object response) {
            // The cast requires the request to deliver a FeedResponse.
            FeedResponse feedResponse = (FeedResponse) response;

            if (refresh) {
                getAdapter().clear();
            }
            // Only the first success clears the list; later successes on these callbacks append,
            // and a later error is treated as a next-page failure.
            refresh = false;

            getAdapter().setTotalCount(feedResponse.getTotalCount());
            List<FeedView> feeds = feedResponse.getItems();
            if (!CollectionUtils.isEmpty(feeds)) {
                getAdapter().addAll(feeds);
                getAdapter().notifyDataSetChanged();
            }
            // Only the value 1 counts as subscribed.
            subscribed = feedResponse.getSubscribed() == 1 ? true : false;
            onDataLoaded();

            // The footer stays visible while more pages remain.
            refreshListView.showFooter(hasMoreData());
        }

        @Override
        protected void onError(ApiResponse response) {
            // Undoes the page increment from loadFeeds for a failed next-page load. A failed
            // refresh keeps the old rows, so the page it started from comes back.
            if (!refresh && currentPage > 1) {
                currentPage--;
            } else if (refresh) {
                // Example: a first load on an empty list moves the page from 0 to 1 with refresh
                // true, so a failure puts it back to 0.
                currentPage = previousPage;
            }
            responded = true;
            Toast.makeText(getActivity(), R.string.errornetwork, Toast.LENGTH_SHORT).show();
            getAdapter().notifyDataSetChanged();
            // The base handling runs after the page counter, toast and adapter update.
            super.onError(response);
        }

        @Override
        public void onFinish() {
            responded = true;
            updateLoadingView();
            refreshListView.setDisableScrolling(false);
            // Ends the pull-to-refresh indicator after either success or error.
            refreshListView.refreshComplete();
        }

    }
}
