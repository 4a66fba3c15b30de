/*
 * Feed list screen that, besides the list, owns a notification bar updated by a local broadcast
 * receiver. The receiver is registered for the update-notification action on resume and removed on
 * pause, so the bar changes only while the fragment is in the foreground. Requests come from a
 * feed request whose first page is written to a cache file, and prepareEmptyView loads that same
 * file.
 */
package com.wellaza.android.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.R;
import com.wellaza.android.api.AbstractStreamingApiCallbacks;
import com.wellaza.android.api.request.FeedRequest;
import com.wellaza.android.widget.PullToRefreshListView;

import java.io.File;

public class FeedListFragment extends BaseWellazaListFragment {

	/**
	 * Returns cacheDir/Feeds.json; prepareEmptyView reads this path at startup.
	 */
	public static File getFeedCacheFile(File cacheDir) {
		return new File(cacheDir, "Feeds.json");
	}

	/**
	 * Package-private so the receiver and click handlers can reach the bar; all three are null
	 * until onCreateView runs.
	 */
	ViewGroup notificationBar;
	ImageView notificationAvatar;
	TextView notificationText;

	@Override
	protected final FeedRequest createRequest(
			AbstractStreamingApiCallbacks callbacks) {
		return new FeedListFragment$3(this, this, callbacks);
	}

	// Loads the cached feed file on a background thread.
	@Override
	protected final void prepareEmptyView() {
		new Thread(new FeedListFragment$2(this)).start();
	}

	private BroadcastReceiver notificationReceiver = new FeedListFragment$1(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_feed_list, container,
				false);
		// Views are looked up before super.onCreateView is called, and the method returns this
		// inflated root, not the base class's result.
		this.refreshListView = (PullToRefreshListView) root
				.findViewById(R.id.feeds_listview);

		this.notificationBar = (ViewGroup) root
				.findViewById(R.id.notification_bar);
		this.notificationAvatar = (ImageView) root
				.findViewById(R.id.notification_avatar);
		this.notificationText = (TextView) root
				.findViewById(R.id.notification_text);

		super.onCreateView(inflater, container, savedInstanceState);
		return root;
	}

	@Override
	public void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
				notificationReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		LocalBroadcastManager
				.getInstance(getActivity())
				.registerReceiver(
						notificationReceiver,
						new IntentFilter(
								"com.wellaza.intent.action.UPDATE_NOTIFICATION"));
	}
}
