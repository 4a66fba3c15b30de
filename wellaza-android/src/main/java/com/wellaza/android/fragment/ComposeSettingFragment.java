/*
 * Shows the compose settings for the post being written and opens a sub-screen for the tapped row.
 * onResume rebuilds the parallel optionIds list and optionTitles map from scratch each time the
 * screen comes back. It adds the share row only when the post data carries a non-empty share-to
 * list, then reloads the adapter with those ids. The click listener set up in onCreateView looks
 * rows up in optionIds by position, so it relies on onResume having filled that list and on the
 * adapter holding the same ids in the same order.
 */
package com.wellaza.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellaza.android.R;
import com.wellaza.android.util.CollectionUtils;
import com.wellaza.android.util.FragmentUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComposeSettingFragment extends ComposeBaseFragment {
	
	ComposeSettingAdapter settingsAdapter;
	private ListView listView;
	/**
	 * Layout id values in display order, so row i of the list maps to optionIds.get(i); it stays
	 * null until the first onResume.
	 */
	List optionIds = null;
	/**
	 * Maps each option id to its title string resource, keyed by the same ids as optionIds.
	 */
	Map optionTitles = null;
	
	@Override
	public ActionBarConfigurer getActionBarConfigurer() {
		return new StandardActionBar(this) {
			
			@Override
			public final boolean isTitleVisible() {
				return false;
			}

			@Override
			public final String getTitle() {
				return getActivity().getString(R.string.compose_setting);
			}
		};
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.general_listview, container, false);
		
		listView = (ListView) view.findViewById(android.R.id.list);
		settingsAdapter = new ComposeSettingAdapter(this, getActivity());
		listView.setAdapter(settingsAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public final void onItemClick(final AdapterView<?> parent, final View view,
					final int position, final long id) {
				// Ignores taps outside the adapter's current rows, which keeps optionIds.get in
				// range as long as both hold the same count.
				if (position < 0 || position >= settingsAdapter.getCount()) return;
				
				ComposeBaseFragment fragment = null;
				int resId = (Integer) optionIds.get(position);
				
				// An id with no case leaves fragment null, so the tap does nothing.
				switch(resId) {
					case R.id.compose_setting_postTo:
						fragment = new ComposePostToFragment();
						break;
					case R.id.compose_setting_privacy:
						fragment = new ComposePrivacySettingFragment();
						break;
					case R.id.compose_setting_tag:
						fragment = new ComposeTagFragment();
						break;
					case R.id.compose_setting_share:
						fragment = new ComposeShareToFragment();
						break;
					default:
				}
				
				if (fragment != null) {
					// The bundle is empty; the sub-screens shown here read the post through
					// getPostData instead.
					Bundle arguments = new Bundle();
					FragmentUtils.showFragment(getFragmentManager(), fragment, arguments);
				}
			}
		});
		
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Rebuilt on every resume so the share row appears or disappears with the share-to list:
		// three rows when that list is empty or missing, four once it has an entry.
		optionIds = new ArrayList();
		optionIds.add(R.id.compose_setting_postTo);
		optionIds.add(R.id.compose_setting_privacy);
		optionIds.add(R.id.compose_setting_tag);
		
		optionTitles = new HashMap();
		optionTitles.put(R.id.compose_setting_postTo, R.string.compose_setting_postto);
		optionTitles.put(R.id.compose_setting_privacy, R.string.compose_setting_privacy);
		optionTitles.put(R.id.compose_setting_tag, R.string.compose_setting_tag);
		
		Boolean hasShareTo = false;
		postData = getPostData();
		if (postData != null) {
			hasShareTo = !CollectionUtils.isEmpty(postData.getShareToList());
		}
		if (hasShareTo) {
			optionIds.add(R.id.compose_setting_share);
			optionTitles.put(R.id.compose_setting_share, R.string.compose_setting_share);
		}
		
		// Clearing first keeps repeated resumes from stacking duplicate rows.
		settingsAdapter.clearItems();
		settingsAdapter.addItems(optionIds);
		settingsAdapter.notifyDataSetChanged();
	}
	
}
