/*
 * Runs after a blog lookup succeeds. It copies the BlogInfo into a Bundle of display flags and
 * blog fields, then opens BlogListFragment with that Bundle through FragmentUtils, using the
 * AboutmeFragment held by the AboutmeBlogCallbacks that created it.
 */
package com.wellaza.android.fragment;

import android.os.Bundle;

import com.wellaza.android.R;
import com.wellaza.android.model.BlogInfo;
import com.wellaza.android.util.FragmentUtils;

final class AboutmeBlogCallbacks$1 implements Runnable {
	final AboutmeBlogCallbacks outer;
	private final BlogInfo info;
    AboutmeBlogCallbacks$1(AboutmeBlogCallbacks outer,BlogInfo info){
    	this.outer=outer;
    	this.info=info;
    }
	@Override
	public void run() {
		// A null info leaves the screen as it is, and nothing is opened.
		if (info != null) {
			// The avatar URL is asked for at the pixel size of the small blog avatar dimension.
			// getActivity() is dereferenced here, so the fragment must still be attached.
			String blogAvatarUrl = info
					.getAvatarValue(outer.fragment
							.getActivity().getResources()
							.getDimensionPixelSize(
									R.dimen.blog_avatar_small));
			Bundle args = new Bundle();
			args.putBoolean(
					"com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_SHOW_HEAD",
					true);
			// Any nonzero followed value, e.g. 1 or 2, becomes true; only 0 gives false.
			args.putBoolean(
					"com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_FOLLOWED",
					info.getFollowed() == 0 ? false : true);
			args.putString("com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_URL", info.getUrl());
			args.putString("com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_NAME", info.getName());
			args.putString("com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_DESC", info.getDesc());
			args.putString("com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_AVATAR", blogAvatarUrl);

			FragmentUtils.showFragment(
					outer.fragment
							.getFragmentManager(),
					new BlogListFragment(), args);
		}
	}
}
