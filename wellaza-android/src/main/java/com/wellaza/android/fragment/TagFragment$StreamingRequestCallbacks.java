/*
 * Turns the tag batch response into adapter rows for TagFragment: a header and the subscribed
 * tags, then a header and the hot tags. It also records every subscribed tag name in
 * subscribedTags. Batch entries are read by position, with index 0 for the user's tags and index 1
 * for the hot tags, matching the order in which loadFeeds adds the two items. onStart and onFinish
 * refresh the loading view, and both success and finish hide the list footer.
 */
package com.wellaza.android.fragment;

import android.text.TextUtils;

import com.wellaza.android.R;
import com.wellaza.android.api.AbstractStreamingApiCallbacks;
import com.wellaza.android.api.ApiResponse;
import com.wellaza.android.model.BatchResponse;
import com.wellaza.android.model.TagBatchResponse;
import com.wellaza.android.model.TagInfo;
import com.wellaza.android.util.CollectionUtils;
import com.wellaza.android.util.Toaster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TagFragment$StreamingRequestCallbacks extends
		AbstractStreamingApiCallbacks {
	final TagFragment fragment;

	protected TagFragment$StreamingRequestCallbacks(TagFragment tagfragment) {
		super();
		fragment = tagfragment;
	}

	@Override
	protected final void onSuccess(Object apiObject) {
		TagBatchResponse tagBatchResponse = (TagBatchResponse) apiObject;
		// The adapter is cleared before the response is checked, so a successful but empty reply
		// leaves an empty list.
		fragment.getAdapter().clear();
		List responses = tagBatchResponse.getBatchResponseList();
		if (!CollectionUtils.isEmpty(responses)) {
			List items = new ArrayList();
			// The map is replaced rather than merged on each success, so a tag the server no
			// longer returns stops counting as subscribed.
			fragment.subscribedTags = new HashMap();
			List userTags = ((BatchResponse) responses.get(0)).getList();
			if (!CollectionUtils.isEmpty(userTags)) {
				TagInfo userTag;
				// The update clause runs after each body step, so each user tag is put into
				// subscribedTags with the value 1 right after it is read.
				for (Iterator userTagIterator = userTags.iterator(); userTagIterator.hasNext(); fragment.subscribedTags
						.put(userTag.getTag(), Integer.valueOf(1)))
					userTag = (TagInfo) userTagIterator.next();

				items.add(TagFragment.createHeader(fragment, 0));
				items.addAll(userTags);
			}
			// Entry 1 answers the second batch item, the hot-tag query.
			List hotTags = ((BatchResponse) responses.get(1)).getList();
			if (!CollectionUtils.isEmpty(hotTags)) {
				items.add(TagFragment.createHeader(fragment, 1));
				TagInfo taginfo;
				for (Iterator iterator = hotTags.iterator(); iterator.hasNext(); ) {
					taginfo = (TagInfo) iterator.next();
					String tagName = taginfo.getTag();
					// Hot tags with empty names, or with names already subscribed, are skipped so
					// no tag appears in both sections; e.g. with subscriptions {cats} and hot tags
					// cats, dogs, only dogs is added under the hot header.
					if (!TextUtils.isEmpty(tagName)
							&& fragment.subscribedTags.get(tagName) == null)
						items.add(taginfo);
				}

			}
			if (!CollectionUtils.isEmpty(items)) {
				fragment.getAdapter().addAll(items);
				fragment.getAdapter().notifyDataSetChanged();
			}
		}
		fragment.refreshListView.showFooter(false);
	}

	@Override
	protected final void onError(ApiResponse apiresponse) {
		// On error the adapter keeps its current rows; the user sees a toast, the list is redrawn,
		// and then the base handler runs.
		Toaster.showShort(fragment.getActivity(), R.string.could_not_refresh_feed);
		fragment.getAdapter().notifyDataSetChanged();
		super.onError(apiresponse);
	}

	@Override
	public final void onFinish() {
		fragment.updateLoadingView();
		fragment.refreshListView.showFooter(false);
	}

	@Override
	public final void onStart() {
		fragment.updateLoadingView();
	}

}
