/*
 * Shows a paged, pull-to-refresh list of messages for the blog URL taken from the fragment
 * arguments. Tapping or long-pressing a row opens a context menu whose entries depend on the
 * message type; they open the feed detail, the sender's blog, or a reply screen. loadFeeds builds
 * a request whose path carries the count, page and blogUrl, and hands a StreamingRequestCallbacks
 * that records whether the load is a refresh and which page to restore. On success the callbacks
 * fill the adapter the fragment shares with them; on error they roll back currentPage. The
 * fragment and its callbacks share currentPage, responded and refreshListView.
 */
package com.wellaza.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.wellaza.android.R;
import com.wellaza.android.activity.FeedDetailActivity;
import com.wellaza.android.adapter.AbstractAdapter;
import com.wellaza.android.adapter.MessageAdapter;
import com.wellaza.android.api.AbstractStreamingApiCallbacks;
import com.wellaza.android.api.ApiResponse;
import com.wellaza.android.api.request.FetchMessageRequest;
import com.wellaza.android.model.BlogInfo;
import com.wellaza.android.model.FeedView;
import com.wellaza.android.model.MessageInfo;
import com.wellaza.android.model.MessageResponse;
import com.wellaza.android.util.CollectionUtils;
import com.wellaza.android.util.FragmentUtils;
import com.wellaza.android.util.Log;
import com.wellaza.android.widget.PullToRefreshListView;

import java.util.Date;
import java.util.List;

public class MessageFragment extends BaseWellazaListFragment {

	private static final String TAG = "MessageFragment";

	private MessageAdapter adapter;
	protected FetchMessageRequest fetchRequest;

	String blogUrl = null;

	@Override
	protected final void loadFeeds(boolean refresh) {
		// A call made while a load is running is dropped, not queued.
		if (loading) {
			Log.logDebug(TAG, "Is loading already set, not performing request");
			return;
		}

		// The start time of this load is recorded before the request object is built.
		requestTime = (new Date()).getTime();

		StreamingRequestCallbacks callbacks = new StreamingRequestCallbacks(this);

		// A new request object is built on every call, so each one carries its own callbacks and
		// refresh flag.
		fetchRequest = new FetchMessageRequest(this, callbacks) {

			@Override
			protected String getApiPath() {
				// The query is appended straight after the base path, so with blogUrl "b" the path
				// is "message/list", then the count and page strings, then "&blogUrl=b".
				return String.format("%s%s%s%s", "message/list", getCountString(), getCurrentPageString(),
						String.format("&blogUrl=%s", blogUrl));
			}

			@Override
			protected String getRequestPath() {
				// This path has no query part, unlike getApiPath above.
				return "message/list";
			}

		};

		if (fetchRequest != null) {
			// The flag must be set before reload or fetchPaged, because the callbacks read it to
			// decide whether to clear the list and how to undo the page change.
			callbacks.refreshing = refresh;

			if (refresh) {
				// A refresh always restarts at page 1, and onError puts back the page it replaced if
				// the fetch fails. Otherwise the page is advanced first, and onError undoes that
				// advance if the fetch fails.
				callbacks.previousPage = currentPage;
				currentPage = 1;
				fetchRequest.reload();
			} else {
				currentPage += 1;
				fetchRequest.fetchPaged();
			}
		}
	}

	@Override
	protected final void initItemClickListener() {
		if (refreshListView != null) {
			final ListView listView = (ListView) refreshListView.getRefreshableView();

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					// Header rows come before adapter rows in ListView positions, so with one
					// header, position 1 maps to adapter item 0.
					int headerCount = getListHeaderViewsCount();
					if (position >= 0 && position < headerCount + getAdapter().getCount()) {
						MessageInfo information = (MessageInfo) getAdapter().getItem(position - headerCount);
						if (information != null) {
							// A tap opens the same menu as a long press, built by
							// onCreateContextMenu.
							getActivity().openContextMenu(view);
						}
					}
				}
			});
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.base_listview, container, false);

		refreshListView = (PullToRefreshListView) contentView.findViewById(R.id.refresh_listview);

		// refreshListView is assigned before the super call, and the view the superclass returns
		// is not used; contentView is what this fragment returns.
		super.onCreateView(inflater, container, savedInstanceState);

		if (getArguments() != null) {
			// With no arguments blogUrl stays null.
			this.blogUrl = getArguments().getString("com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_URL");
		}

		// This registration lets both the long press and openContextMenu above reach
		// onCreateContextMenu.
		registerForContextMenu(refreshListView.getRefreshableView());

		return contentView;
	}

	@Override
	protected final AbstractAdapter getAdapter() {
		if (adapter == null) {
			// Created on first use, and this one instance is what the callbacks clear and fill.
			adapter = new MessageAdapter(getActivity(), this);
		}
		return adapter;
	}

	@Override
	public ActionBarConfigurer getActionBarConfigurer() {
		return new StandardActionBar(this) {

			@Override
			public boolean isTitleVisible() {
				return false;
			}

			@Override
			public String getTitle() {
				return getActivity().getString(R.string.title_message_fragment);
			}

		};
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// The cast holds because the menu was registered on the ListView, which supplies adapter
		// position info.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		int position = info.position;
		int headerCount = getListHeaderViewsCount();

		MessageInfo information = (MessageInfo) getAdapter().getItem(position - headerCount);
		if (information != null) {
			// The sender's blog name becomes the title of item 1.
			String blogName = information.getSenderBlog().getName();

			// item ids: 0 opens the feed, 1 the sender's blog, 2 a reply
			switch (information.getType()) {
			case 3:
			case 4:
			case 10:
				menu.add(Menu.NONE, 1, 0, blogName);
				menu.add(Menu.NONE, 0, 0, R.string.message_view_feed);
				break;
			case 1:
			case 5:
				menu.add(Menu.NONE, 1, 0, blogName);
				break;

			case 2:
			case 8:
				menu.add(Menu.NONE, 2, 0, getResources().getString(R.string.message_reply));
				menu.add(Menu.NONE, 1, 0, blogName);
				menu.add(Menu.NONE, 0, 0, R.string.message_view_feed);
				break;
			default:
				break;
			}
			// For types not listed no items are added before the super call.
			super.onCreateContextMenu(menu, v, menuInfo);
		} else {
			Log.logWarning(TAG, "Selected item not available.");
		}

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		int position = info.position;
		int headerCount = getListHeaderViewsCount();

		// The same header offset as in onCreateContextMenu maps the menu's row back to its
		// message.
		MessageInfo information = (MessageInfo) getAdapter().getItem(position - headerCount);
		if (information == null) {
			Log.logWarning(TAG, "Selected item not available.");
			return super.onContextItemSelected(item);
		}

		Bundle args;
		Intent intent;
		FeedView feed;
		switch (item.getItemId()) {
		case 0: {
			feed = information.getFeed();
			if (feed != null) {
				intent = new Intent(getActivity(), FeedDetailActivity.class);
				// The feed id, its type and the feed object itself all go to the detail activity
				// as extras.
				intent.putExtra("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_FEED_ID", feed.getFeedId());
				intent.putExtra("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_FEED_TYPE", feed.getFeedType());
				intent.putExtra("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_FEED", feed);
				startActivity(intent);
				afterStartActivity(intent);
			}
		}
			break;
		case 1: {
			BlogInfo sender = information.getSenderBlog();
			if (sender != null) {
				args = new Bundle();

				args.putBoolean("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_SHOW_HEAD", true);
				args.putString("com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_URL", sender.getUrl());
				args.putString("com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_NAME", sender.getName());
				args.putString("com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_DESC", sender.getDesc());
				args.putString("com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_AVATAR", sender.getAvatarUrl());
				// Any nonzero followed value is passed as true.
				args.putBoolean("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_FOLLOWED",
						sender.getFollowed() != 0);

				FragmentUtils.showFragment(getFragmentManager(), new BlogListFragment(), args);
			}
		}
			break;
		case 2: {
			feed = information.getFeed();
			if (feed != null) {
				args = new Bundle();

				args.putString("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_FEED_ID", feed.getFeedId());
				// The reply goes to the sender's blog URL, paired with the feed's id.
				args.putString("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_REPLY_URLS",
						information.getSenderBlog().getUrl());

				FragmentUtils.showFragmentWithTransition(getFragmentManager(), new CommentPostFragment(), args);
			}
		}
			break;
		default:
			break;
		}
		// The superclass is called on every path, and its result is returned.
		return super.onContextItemSelected(item);
	}

	@Override
	protected final void inflateHeader(LayoutInflater layoutInflater) {
		if (refreshListView != null) {
			// The header is added as not selectable, and it counts in getListHeaderViewsCount,
			// which shifts every row position by one.
			View messageHeaderView = layoutInflater.inflate(R.layout.message_header, null, false);
			((ListView) refreshListView.getRefreshableView()).addHeaderView(messageHeaderView, null, false);
		}
	}

	/**
	 * Holds a reference to the fragment and writes its paging and loading state when the request
	 * starts, ends or fails.
	 */
	protected static class StreamingRequestCallbacks extends AbstractStreamingApiCallbacks {

		/**
		 * True for a pull-to-refresh load, false for a next-page load; onSuccess clears it.
		 */
		boolean refreshing;

		/**
		 * The page that was current before a refresh reset it to 1.
		 */
		int previousPage;

		final MessageFragment fragment;

		protected StreamingRequestCallbacks(MessageFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onStart() {
			fragment.updateLoadingView();
		}

		@Override
		public void onFinish() {
			// responded is set here and again in onError.
			fragment.responded = true;
			fragment.updateLoadingView();
			fragment.refreshListView.refreshComplete();
		}

		@Override
		protected void onError(ApiResponse errorResponse) {
			if (!refreshing) {
				// For a page load from page 2, loadFeeds set page 3; a failure brings it back to
				// 2, and page 1 never drops below 1.
				if (fragment.currentPage > 1) {
					fragment.currentPage -= 1;
				}
			} else {
				// A failed refresh leaves the old list on screen, so its page count comes back.
				fragment.currentPage = previousPage;
			}

			fragment.responded = true;

			Toast.makeText(fragment.getActivity(), R.string.fetch_error, Toast.LENGTH_SHORT).show();
			fragment.getAdapter().notifyDataSetChanged();
			super.onError(errorResponse);
		}

		@Override
		protected void onSuccess(Object successResponse) {
			MessageResponse messageResponse = (MessageResponse) successResponse;
			if (refreshing) {
				// The old items are cleared only once new data has arrived, so a failed refresh
				// keeps them.
				fragment.getAdapter().clear();
			}

			// Cleared after the first success, so a later error on these callbacks takes the
			// page-load branch.
			refreshing = false;

			List<MessageInfo> feeds = messageResponse.getItems();
			// The total count is stored even when the page has no items.
			fragment.getAdapter().setTotalCount(messageResponse.getTotalCount());
			if (!CollectionUtils.isEmpty(feeds)) {
				fragment.getAdapter().addAll(feeds);
				fragment.getAdapter().notifyDataSetChanged();
			}

			// The footer is shown only while the fragment reports more data to load.
			fragment.refreshListView.showFooter(fragment.hasMoreData());
		}
	};
}
