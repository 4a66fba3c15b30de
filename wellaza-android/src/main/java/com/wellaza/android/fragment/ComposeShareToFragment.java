/*
 * Lists the post's share targets and toggles each one's selected flag when its row is tapped. The
 * adapter is handed the share-to list from the post data, and taps write the flag straight onto
 * the post's list entries, so selections reach the post without a separate save step. The row's
 * check view is the only on-screen record of the state, and it is what each tap reads to decide
 * which way to flip.
 */
package com.wellaza.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellaza.android.R;
import com.wellaza.android.model.ShareInfo;

import java.util.List;

public class ComposeShareToFragment extends ComposeBaseFragment {
	ComposeShareToAdapter shareAdapter;
	private ListView listView;
	/**
	 * Stays null when getPostData returns null, and the adapter is then built with null.
	 */
	List shareTargets = null;
	
	 @Override
	public ActionBarConfigurer getActionBarConfigurer() {
		return new StandardActionBar(this) {
			@Override
			public final boolean isTitleVisible() {
				return false;
			}

			@Override
			public final String getTitle() {
				return getActivity().getString(R.string.compose_setting_share);
			}
		};
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_compose_share_to, container, false);
		
		listView = (ListView) view.findViewById(android.R.id.list);
		
		postData = getPostData();
		if (postData != null) {
			shareTargets = postData.getShareToList();
		}
		
		shareAdapter = new ComposeShareToAdapter(this, getActivity(), shareTargets);
		listView.setAdapter(shareAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public final void onItemClick(final AdapterView<?> parent, final View view,
					final int position, final long id) {
				if (position < 0 || position >= shareAdapter.getCount()) return;
				
				ShareInfo info = (ShareInfo) shareTargets.get(position);
				ShareToViewHolder holder = (ShareToViewHolder) view.getTag();
				
				// The check view's visibility, not the ShareInfo flag, picks the new state:
				// visible becomes unselected and hidden, anything else becomes selected and shown.
				if (holder.checkView.getVisibility() == View.VISIBLE) {
					postData.getShareToList().get(position).setSelected(false);
					holder.checkView.setVisibility(View.GONE);
				} else {
					postData.getShareToList().get(position).setSelected(true);
					holder.checkView.setVisibility(View.VISIBLE);
				}
			}
		});
		
		return view;
	}
}
