/*
 * Navigation menu fragment with fixed menu rows and a short list of blogs from BlogStore; each
 * selection becomes a Bundle handed to the registered OnNavSelectedListener. onCreateView fills
 * the blog list once. While the fragment is resumed, the local "blog_list_updated" broadcast
 * refills it. The receiver is registered in onResume and removed in onPause, and subclasses can
 * turn listening off through shouldListenForUpdates.
 */
package com.wellaza.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellaza.android.R;
import com.wellaza.android.adapter.BlogAdapter;
import com.wellaza.android.model.BlogInfo;
import com.wellaza.android.service.BlogStore;
import com.wellaza.android.util.CollectionUtils;

import java.util.List;

public class LeftFragment extends BaseWellazaFragment implements View.OnClickListener {
	/**
	 * True when BlogStore holds more than three blogs; it decides whether the "more" row is shown.
	 */
	protected boolean hasMoreBlogs;

	public interface OnNavSelectedListener {
		public void onNavSelected(Bundle args);
	}

	private OnNavSelectedListener navListener = null;

	private BlogAdapter blogAdapter;

	private View moreView;

	/**
	 * Shows at most the first three blogs: with five stored, rows show the first three and the
	 * more row appears; with two, both show and the more row is hidden. An empty or null list
	 * leaves the adapter and the more row unchanged.
	 */
	final void updateBlogList() {
		List<BlogInfo> blogs = BlogStore.getInstance(getActivity()).getBlogList();
		if (!CollectionUtils.isEmpty(blogs)) {
			int count = blogs.size();
			hasMoreBlogs = (count > 3) ? true : false;
			if (count > 3) {
				blogs = blogs.subList(0, 3);
				hasMoreBlogs = true;
			} else {
				hasMoreBlogs = false;
			}
			getBlogAdapter().clear();
			getBlogAdapter().addAll(blogs);
			getBlogAdapter().notifyDataSetChanged();
			if (moreView != null) {
				moreView.setVisibility(hasMoreBlogs ? View.VISIBLE : View.GONE);
			}
		}
	}

	/**
	 * The menu id is always put in the Bundle, the blog URL only when it is non-empty, and nothing
	 * happens while no listener is set.
	 */
	protected final void selectNavItem(final int menuId, String blogUrl) {
		if (navListener != null) {
			Bundle args = new Bundle();
			args.putInt("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_MENU_ID", menuId);
			if (!TextUtils.isEmpty(blogUrl)) {
				args.putString("com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_URL", blogUrl);
			}
			this.navListener.onNavSelected(args);
		}
	}

	/**
	 * Subclasses return false to skip registering the blog-list receiver in onResume.
	 */
	protected boolean shouldListenForUpdates() {
		return true;
	}

	/**
	 * Refills the blog rows whenever the blog-list broadcast arrives.
	 */
	private BroadcastReceiver blogListReceiver = new BroadcastReceiver() {
		@Override
		public final void onReceive(final Context context, final Intent intent) {
			updateBlogList();
		}
	};

	protected final BlogAdapter getBlogAdapter() {
		if (blogAdapter == null) {
			blogAdapter = new BlogAdapter(getActivity(), this);
		}
		return blogAdapter;
	}

	protected final void selectHome() {
		this.selectNavItem(6, null);
	}

	@Override
	public ActionBarConfigurer getActionBarConfigurer() {
		return null;
	}

	@Override
	public void onClick(View view) {
		// The clicked view's resource id becomes the menu id, so each menu row and the more row
		// reports its own id.
		this.selectNavItem(view.getId(), null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_left, container, false);
		view.findViewById(R.id.fragment_feed_list).setOnClickListener(this);
		view.findViewById(R.id.fragment_like_list).setOnClickListener(this);
		view.findViewById(R.id.fragment_tags).setOnClickListener(this);
		view.findViewById(R.id.fragment_setting).setOnClickListener(this);

		ListView list = (ListView) view.findViewById(android.R.id.list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A blog row tap sends menu id 7 together with that blog's URL.
				BlogInfo info = getBlogAdapter().getItemAt(position);
				LeftFragment.this.selectNavItem(7, info.getUrl());
			}
		});
		list.setAdapter(this.getBlogAdapter());
		// moreView is found before updateBlogList runs, so its visibility is set on the first
		// fill.
		moreView = view.findViewById(R.id.menu_blog_list);
		moreView.setOnClickListener(this);
		updateBlogList();
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(blogListReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (shouldListenForUpdates()) {
			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(blogListReceiver,
					new IntentFilter("com.wellaza.android.service.blog_list_updated"));
		}
	}

	/**
	 * Passing null turns navigation off, since selectNavItem then does nothing.
	 */
	public void setOnNavSelectedListener(OnNavSelectedListener listener) {
		this.navListener = listener;
	}
}
