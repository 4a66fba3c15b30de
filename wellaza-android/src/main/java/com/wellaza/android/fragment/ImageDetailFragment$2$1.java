/*
 * When GifView finishes parsing, posts the dialog-dismiss task to the fragment's handler, so the
 * dismissal runs on the thread that created the fragment.
 */
package com.wellaza.android.fragment;

import com.wellaza.android.view.gifview.GifView;

final class ImageDetailFragment$2$1 implements GifView.OnParseFinishListener
{
	final ImageDetailFragment$2 listener;

	ImageDetailFragment$2$1(ImageDetailFragment$2 listener)
	{
		this.listener = listener;
	}

	@Override
	public final void onParseFinish()
	{
		listener.fragment.handler.post(new ImageDetailFragment$2$1$1(this));
	}
}
