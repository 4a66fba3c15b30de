package com.wellaza.android.fragment;

import android.support.v4.app.DialogFragment;

/**
 * Dismisses the download progress dialog; does nothing if no fragment carried the tag.
 */
final class ImageDetailFragment$2$1$1 implements Runnable
{
	DialogFragment dialog;
	final ImageDetailFragment$2$1 parent;

	ImageDetailFragment$2$1$1(ImageDetailFragment$2$1 parent)
	{
		this.parent = parent;
		// The progress dialog is looked up when the task is created, not when it runs.
		dialog = (DialogFragment) parent.listener.fragment.getFragmentManager().findFragmentByTag("ProgressDialog");
	}

	@Override
	public final void run()
	{
		if (dialog != null)
		{
			dialog.dismiss();
		}
	}
}
