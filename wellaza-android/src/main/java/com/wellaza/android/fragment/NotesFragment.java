/*
 * Shows the notes of one post in a pull-to-refresh list and offers a context menu of actions for
 * each note. The post id is read from the fragment arguments in onCreateView and goes into every
 * request path through getPostId. loadFeeds pages through the notes, building a new
 * FetchNoteListRequest for each call. Tapping or long-pressing a row opens the menu built by
 * onCreateContextMenu, and onContextItemSelected maps its item ids 0 to 3 to opening the author,
 * opening the blog, writing a comment, or confirming a delete through NoteReplyTask.
 */
package com.wellaza.android.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellaza.android.R;
import com.wellaza.android.adapter.AbstractAdapter;
import com.wellaza.android.adapter.NotesAdapter;
import com.wellaza.android.api.request.FetchNoteListRequest;
import com.wellaza.android.model.AuthorInfo;
import com.wellaza.android.model.BlogInfo;
import com.wellaza.android.model.NoteInfo;
import com.wellaza.android.service.BlogStore;
import com.wellaza.android.util.FragmentUtils;
import com.wellaza.android.util.Log;
import com.wellaza.android.widget.PullToRefreshListView;

public class NotesFragment extends BaseWellazaListFragment {
	/**
	 * Replaced on every loadFeeds call, so only the latest request is kept.
	 */
	private FetchNoteListRequest noteListRequest;
	private NotesAdapter adapter;

	/**
	 * Post id from the arguments bundle; it stays null when there are no arguments or no such key,
	 * and getPostId then puts the text null into the path.
	 */
	String feedId;
	@Override
	protected void loadFeeds(boolean refresh) {
		// Returns early while the inherited loading flag is set, so overlapping calls send no
		// second request.
		if (loading) {
			Log.logDebug("NotesFragment", "Is loading already set, not performing request");
			return;
		}

		NoteListCallbacks callbacks = new NoteListCallbacks(this);
		noteListRequest = new FetchNoteListRequest(this,callbacks) {
			@Override
			protected String getApiPath() {
				// The path is notes, then the count text, then &postId=<feedId>, then the page
				// text; with feedId 42 the middle part is &postId=42.
				return String.format("%s%s%s%s", "notes", getCountString(), getPostId(), getCurrentPageString());
			}
		};
		if (noteListRequest == null)
			return;
		callbacks.refreshing = refresh;
		// A refresh restarts at page 1, and the callbacks put the old page back if it fails. Any
		// other load moves currentPage on by one before the request is sent.
		if (refresh) {
			callbacks.previousPage = currentPage;
			currentPage = 1;
			noteListRequest.reload();
		} else {
			currentPage++;
			noteListRequest.fetchPaged();
		}
	}
	
	@Override
	protected void initItemClickListener() {
		final ListView listView = (ListView) refreshListView.getRefreshableView();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				int headerViewsCount = getListHeaderViewsCount();
				// The position counts list header rows, so the header count is taken off before
				// the adapter is read, and rows past the last item are ignored.
				if (position >= 0 && position < getAdapter().getCount() + headerViewsCount) {
					// 点击一条 note 时打开它的上下文菜单
					NoteInfo item = (NoteInfo) getAdapter().getItem(position - headerViewsCount);
					if (item != null) {
						// This works because onCreateView registered the list for context menus,
						// and the menu itself comes from onCreateContextMenu.
						getActivity().openContextMenu(view);
					}
				}
			}
		});
	}
	
	@Override
	protected AbstractAdapter getAdapter() {
		// Created on first use and reused after that.
		if(adapter == null) {
			adapter = new NotesAdapter(getActivity(),this);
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
				return getActivity().getString(R.string.notes_title);
			}
		};
	}
	
	public String getPostId() {
		// With feedId abc this gives &postId=abc, which getApiPath places after the count part.
		return String.format("&%s=%s", "postId", feedId);
	};
	
	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		AdapterView.AdapterContextMenuInfo itemContext = (AdapterView.AdapterContextMenuInfo) menuItem
				.getMenuInfo();
		// The menu position includes header rows, so the header count is taken off to get the
		// adapter index, the same way onCreateContextMenu does.
		int position = itemContext.position - getListHeaderViewsCount();
		final NoteInfo feedItem =(NoteInfo) getAdapter().getItem(position);
		if (feedItem == null) {
			Log.logWarning("NotesFragment", "Selected item not available.");
			return super.onContextItemSelected(menuItem);
		}
		
		// The ids match those added in onCreateContextMenu: 0 author, 1 blog, 2 comment, 3 delete.
		switch (menuItem.getItemId()) {
		case 0:
			AuthorInfo author = feedItem.getAuthor();
			if (author != null) {
				Bundle detailArguments = new Bundle();
				detailArguments.putBoolean("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_SHOW_HEAD",
						true);
				detailArguments.putString(
						"com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_URL",
						author.getUrl());
				detailArguments.putString(
						"com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_NAME",
						author.getName());
				detailArguments.putString(
						"com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_DESC",
						author.getDesc());
				detailArguments.putString(
						"com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_AVATAR",
						author.getAvatar()
						.getSquareAvatarUrl());
				// A followed value of 0 is sent as false, and any other value as true.
				detailArguments.putBoolean(
						"com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_FOLLOWED",
						author
								.getFollowed() == 0 ? false
								: true);
				FragmentUtils.showFragment(
						getFragmentManager(),
						new BlogListFragment(),
						detailArguments);
			}
			break;
		case 1:
			BlogInfo blogInfo = feedItem.getBlog();
			if (blogInfo != null) {
				Bundle detailArguments = new Bundle();
				detailArguments.putBoolean("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_SHOW_HEAD",
						true);
				detailArguments.putString(
						"com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_URL",
						blogInfo.getUrl());
				detailArguments.putString(
						"com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_NAME",
						blogInfo.getName());
				detailArguments.putString(
						"com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_DESC",
						blogInfo.getDesc());
				detailArguments.putString(
						"com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_AVATAR",
						blogInfo.getAvatarUrl());
				detailArguments.putBoolean(
						"com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_FOLLOWED",
						blogInfo
								.getFollowed() == 0 ? false
								: true);
				FragmentUtils.showFragment(
						getFragmentManager(),
						new BlogListFragment(),
						detailArguments);
			}
			break;
		case 2:
			Bundle bundle = new Bundle();
			bundle.putString("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_FEED_ID",
					feedId);
			// The reply target is the URL of the note's author.
			bundle.putString("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_REPLY_URLS",
					feedItem.getAuthor().getUrl());
			FragmentUtils.showFragmentWithTransition(getFragmentManager(), new CommentPostFragment(), bundle);
			break;
		case 3:
			new AlertDialog.Builder(getActivity())
					.setTitle(R.string.notes_delete_title)
					.setMessage(R.string.notes_delete_content)
					.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {
						        @Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									// Runs only after the user confirms; the cancel button just
									// closes the dialog. The task gets the post id and the note id
									// as strings.
									NoteReplyTask noteReplyTask = new NoteReplyTask(NotesFragment.this);
									noteReplyTask.execute(feedId, String.valueOf(feedItem
											.getNoteId()));

								}
							})
					.setNegativeButton(R.string.cancel,
							null).show();

			break;
		}
		// Every path, including the cases handled above, also passes the item on to the
		// superclass.
		return super.onContextItemSelected(menuItem);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo itemContext = (AdapterView.AdapterContextMenuInfo) menuInfo;
		int position = itemContext.position - getListHeaderViewsCount();
		NoteInfo feedItem = (NoteInfo) getAdapter().getItem(position);
		FragmentActivity context = getActivity();
		if (feedItem == null) {
			Log.logWarning("NotesFragment", "Selected item not available.");
		} else {
			String urlString = null;
			// Each item uses the adapter position as its group id, and the author item is added
			// for every note that is found.
			menu.add(position, 0, 0, feedItem.getAuthor().getName());
			if (feedItem.getBlog() != null) {
				urlString = feedItem.getBlog().getUrl();
				menu.add(position, 1, 0, feedItem.getBlog()
						.getName());
			}
			
			// Only notes of type 3 get the comment item.
			if (feedItem.getType() == 3) {
				menu.add(position, 2, 0, R.string.notes_menu_comment);
			}
			
			// Delete is offered only when the note has a blog with a non-empty URL that BlogStore
			// can find; urlString stays null when there is no blog, so no delete item is added.
			if (!TextUtils.isEmpty(urlString)
					&& BlogStore.getInstance(context).findBlogByUrl(urlString) != null) {
				menu.add(position, 3, 0, R.string.notes_menu_delete);
			}
		}
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(getArguments()!= null) {
			// Read from the arguments bundle each time the view is created.
			feedId = getArguments().getString("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_FEED_ID");
		}
		View content = inflater.inflate(R.layout.fragment_notes_list, container, false);
		refreshListView = (PullToRefreshListView) content.findViewById(R.id.pull_refresh_list);
		// Registers the inner list, so both long presses and openContextMenu lead to
		// onCreateContextMenu.
		registerForContextMenu(refreshListView.getRefreshableView()); 
		super.onCreateView(inflater, container, savedInstanceState);
		return content;
	}
}
