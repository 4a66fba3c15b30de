/*
 * Shows a two-row list for choosing whether the post being composed is public or private, and
 * passes a change to setPrivate. The click handler keeps selectedIndex as the checked row and
 * moves the check icon by reading holders from the rows' view tags.
 */
package com.wellaza.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellaza.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComposePrivacySettingFragment extends
		ComposeBaseFragment {

	PrivacySettingAdapter adapter;
	List options = null;
	Map labels = null;

	/**
	 * Starts at 0, the public row.
	 */
	int selectedIndex;
	private ListView listView;

	@Override
	public ActionBarConfigurer getActionBarConfigurer() {
		return new StandardActionBar(this) {

			@Override
			public boolean isTitleVisible() {
				return false;
			}

			@Override
			public String getTitle() {
				return getActivity().getString(R.string.compose_set_private);
			}

		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_compose_set_private,
				container, false);

		listView = (ListView) view.findViewById(android.R.id.list);

		// Options are built only once, so a recreated view reuses the same list. Order matters:
		// public is position 0, private is position 1.
		if (options == null) {
			options = new ArrayList<Integer>();
			options.add(R.id.compose_public);
			options.add(R.id.compose_private);
			labels = new HashMap<Integer, Integer>();
			labels.put(R.id.compose_public, R.string.privacy_private_off);
			labels.put(R.id.compose_private, R.string.privacy_private_on);
		}

		// A new adapter is made for each created view, but it wraps the same options list.
		adapter = new PrivacySettingAdapter(this, getActivity(), options);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view,
					int position, long id) {
				// Drops positions outside the adapter's rows before they index options.
				if (position < 0 || position >= adapter.getCount()) {
					return;
				}

				// No header view is added to this list, so a position indexes options directly:
				// tapping position 1 yields R.id.compose_private.
				int privacyOption = (Integer) options.get(position);

				// setPrivate runs only when the choice changes, but the check icons are always
				// moved.
				if (position != selectedIndex) {
					boolean isPrivate = (privacyOption == R.id.compose_private) ? true
							: false;
					setPrivate(isPrivate);
				}
				// getChildAt counts visible child views, which line up with list positions while
				// both rows show from the top. A missing tag gives a null holder, and the icon is
				// then skipped.
				PrivacyViewHolder holder = (PrivacyViewHolder) parent
						.getChildAt(selectedIndex).getTag();
				if (holder != null) {
					holder.icon.setVisibility(View.GONE);
				}

				holder = (PrivacyViewHolder) view.getTag();
				if (holder != null) {
					holder.icon.setVisibility(View.VISIBLE);
				}
				// Updated after both icons change, so the next tap clears the row chosen now.
				selectedIndex = position;
			}
		});
		return view;
	}
}
