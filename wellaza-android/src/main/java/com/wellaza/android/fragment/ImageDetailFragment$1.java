/*
 * Shows a progress dialog tagged "ProgressDialog" when a GIF download starts; the end and
 * parse-finish listeners look it up by that tag to dismiss it.
 */
package com.wellaza.android.fragment;

import com.wellaza.android.model.DownloadImageTask$OnDownloadStartListener;

final class ImageDetailFragment$1 implements DownloadImageTask$OnDownloadStartListener
{
	final ImageDetailFragment fragment;

	ImageDetailFragment$1(ImageDetailFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onDownloadStart()
	{
		final SimpleProgressDialogFragment dialogFragment = new SimpleProgressDialogFragment();
		dialogFragment.show(fragment.getFragmentManager(), "ProgressDialog");
	}
}
