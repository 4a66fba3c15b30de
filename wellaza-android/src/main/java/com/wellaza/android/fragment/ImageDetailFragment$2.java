package com.wellaza.android.fragment;

import android.support.v4.app.DialogFragment;

import com.wellaza.android.R;
import com.wellaza.android.model.DownloadImageTask$OnDownloadEndListener;
import com.wellaza.android.util.Toaster;

/**
 * After the GIF download, hands the file to GifView; on failure closes the progress dialog and
 * shows a toast.
 */
final class ImageDetailFragment$2 implements DownloadImageTask$OnDownloadEndListener
{
	final ImageDetailFragment fragment;
	private final String filePath;

	ImageDetailFragment$2(ImageDetailFragment fragment, String imageFileName)
	{
		this.fragment = fragment;
		// Holds the file name built in onActivityCreated.
		this.filePath = imageFileName;
	}

	@Override
	public final void onDownloadEnd(boolean success)
	{
		if (success)
		{
			if (fragment.gifView != null)
			{
				fragment.gifView.setGifImage(filePath);
				// This listener dismisses the progress dialog once GifView finishes parsing.
				fragment.gifView.setOnParseFinishListener(new ImageDetailFragment$2$1(this));
			}
		} else
		{
			// No parse follows a failed download, so the progress dialog shown at its start is
			// dismissed here.
			DialogFragment dialog = (DialogFragment) fragment.getFragmentManager().findFragmentByTag("ProgressDialog");
			if (dialog != null)
			{
				dialog.dismiss();
			}
			Toaster.showShort(fragment.getActivity(), fragment.getString(R.string.comment_error));
		}
	}
}
