/*
 * Handles a successful blog-info API result for AboutmeFragment. It casts the result to BlogInfo
 * and posts AboutmeBlogCallbacks$1 to a new Handler, so the fragment switch runs in a later
 * message.
 */
package com.wellaza.android.fragment;

import android.os.Handler;

import com.wellaza.android.api.AbstractApiCallbacks;
import com.wellaza.android.model.BlogInfo;

final class AboutmeBlogCallbacks extends AbstractApiCallbacks{
	final AboutmeFragment fragment;

	
    AboutmeBlogCallbacks(AboutmeFragment fragment){
		this.fragment=fragment;
	}

	@Override
	protected final void onSuccess(Object object) {
		final BlogInfo info = (BlogInfo) object;
		Handler handler = new Handler();
		handler.post(new AboutmeBlogCallbacks$1(this, info));
	}
}
