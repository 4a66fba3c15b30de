package com.wellaza.android.fragment;

import android.view.View;

import com.wellaza.android.activity.MainFragmentActivity;
import com.wellaza.android.api.ApiUrlHelper;
import com.wellaza.android.api.request.NoResultBaseBatchRequest;
import com.wellaza.android.model.Batch$BatchBuild;
import com.wellaza.android.model.Batch$BatchItemBuild;
import com.wellaza.android.util.CollectionUtils;

import java.util.Iterator;

/**
 * Handles the done button of the tag picker.
 */
final class HotTagFragment$1
		implements android.view.View.OnClickListener
{

	@Override
	public final void onClick(View view)
	{
		// Watch every selected tag in one batch request, then open the main screen.
		if(!CollectionUtils.isEmpty(fragment.selectedTags))
		{
			// One batch item per selected tag, each a POST to the versioned "tag/watch" path with
			// isWatch set to "true".
			Batch$BatchBuild batchbuild = new Batch$BatchBuild();
			String tag;
			// Each item is added in the update clause, after the body has read the next tag into
			// tag.
			for(Iterator iterator = fragment.selectedTags.iterator(); iterator.hasNext(); batchbuild.addItem((new Batch$BatchItemBuild()).uri(ApiUrlHelper.withVersion("tag/watch")).addParam("tag", new String[] {
tag
}).addParam("isWatch", new String[] {
String.valueOf(true)
}).method("post").build()))
				tag = (String)iterator.next();

			(new NoResultBaseBatchRequest(fragment.getActivity(), fragment.getActivity().getSupportLoaderManager())).performBatch(batchbuild.build().toString());
		}
		// The main screen opens and this activity finishes even when nothing was selected and no
		// request was sent.
		MainFragmentActivity.start(fragment.getActivity());
		fragment.getActivity().finish();
	}

	final HotTagFragment fragment;

	HotTagFragment$1(HotTagFragment hottagfragment)
	{
		fragment = hottagfragment;
	}
}
