/*
 * Shows the user's blogs in a list under a header row and lets them pick which blog the post goes
 * to. PostToBlogAdapter marks the row whose URL matches postData's blog and records its position
 * in selectedIndex. The click listener compares against selectedIndex and calls setBlogInfo on a
 * change. onResume reloads the blog list each time, falling back to BlogStore when the base
 * fragment supplies none.
 */
package com.wellaza.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellaza.android.R;
import com.wellaza.android.adapter.BlogAdapter;
import com.wellaza.android.model.BlogInfo;
import com.wellaza.android.service.BlogStore;
import com.wellaza.android.util.CollectionUtils;

import java.util.List;

public class ComposePostToFragment extends ComposeBaseFragment {

	BlogAdapter adapter;
	ListView listView;
	
	// List position of the selected blog, header rows included.
	int selectedIndex;

	/**
	 * Row adapter that shows avatar, name and a check mark for the blog currently set in postData.
	 */
	public static class PostToBlogAdapter extends BlogAdapter {

		final ComposePostToFragment owner;
		
		public static class ViewHolder {

			final PostToBlogAdapter owner;
			public ImageView avatar;
			public TextView nameText;
			public ImageView checkMark;
			
			protected ViewHolder(PostToBlogAdapter adapter) {
	            owner = adapter;
	        }
		}


		public PostToBlogAdapter(ComposePostToFragment composePostToFragment, Context context, BaseWellazaFragment fragment) {
			super(context, fragment);
			owner = composePostToFragment;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_list_post_to_blog, null);
				holder = new ViewHolder(this);
				holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
				holder.nameText = (TextView) convertView.findViewById(R.id.name);
				holder.checkMark = (ImageView) convertView.findViewById(R.id.selector_mark);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			BlogInfo blogInfo = (BlogInfo) items.get(position);
			String avatarUrl = blogInfo.getSquareAvatarUrl();
			String name = blogInfo.getName();
			String blogUrl = blogInfo.getUrl();

			if (!TextUtils.isEmpty(avatarUrl)) {
				owner.getImageWorker().loadImage(avatarUrl, holder.avatar);
			}
			holder.nameText.setText(name);

			// Rows are only marked when postData has a blog. selectedIndex gets the header count
			// added so it matches click positions; for example, adapter row 2 under one header
			// gives 3.
			if (owner.postData.getBlogInfo() != null) {
				if (blogUrl.equals(owner.postData.getBlogInfo().getUrl())) {
					owner.selectedIndex  = position + (owner.listView != null ? owner.listView.getHeaderViewsCount() : 0);
					holder.checkMark.setVisibility(View.VISIBLE);
				} else {
					holder.checkMark.setVisibility(View.GONE);
				}
			}

			return convertView;
		}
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
				return getActivity().getString(R.string.compose_post_to);
			}

		};
	}
	
	/**
	 * Created lazily so that onCreateView and onResume work on the same adapter instance.
	 */
	protected final BlogAdapter getBlogAdapter() {
		if (adapter == null) {
			adapter = new PostToBlogAdapter(this, getActivity(), this);
		}
		return adapter;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		

		View view = inflater.inflate(R.layout.fragment_compose_post_to, container, false);

		listView = (ListView) view.findViewById(android.R.id.list);
		if (listView != null) {
			View header = inflater.inflate(R.layout.item_list_header_category, null, false);
			// The header is added before setAdapter because older platforms reject addHeaderView
			// after an adapter is set; passing false makes it unselectable.
			listView.addHeaderView(header, null, false);
		}
		listView.setAdapter(getBlogAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view,
					int position, long id) {
				// Click positions count header rows, so the header count is subtracted to get the
				// adapter index.
				int headerCount = listView != null ? listView.getHeaderViewsCount() : 0;
				if (position < 0 || position >= adapter.getCount() + headerCount) {
					return;
				}
				int index = position - headerCount;
				// Tapping the already selected blog does nothing.
				if (position == selectedIndex) {
					return;
				}
				BlogInfo blogInfo = getBlogAdapter().getItemAt(index);
				if (blogInfo != null) {
					setBlogInfo(blogInfo);
					// The refresh redraws every row so the check mark moves to the new blog.
					getBlogAdapter().notifyDataSetChanged();
					selectedIndex = position;
				}
			}
		});
		return view;
	}

	@Override
	public void onResume() {

		// The base fragment's list is used first; if it is null or empty, the blogs cached in
		// BlogStore are shown.
		List blogList = getBlogList();

		if (CollectionUtils.isEmpty(blogList)) {
			blogList = BlogStore.getInstance(getActivity()).getBlogList();
		}

		// The adapter contents are replaced on every resume before super.onResume runs.
		getBlogAdapter().clear();
		getBlogAdapter().addAll(blogList);
		
		getBlogAdapter().notifyDataSetChanged();

		super.onResume();
	}
}
