/*
 * Reports a letter-post API call with toasts: a posting message at start, and a posted message on
 * success followed by a back press 300 ms later. Finish posts the dismissal of any dialog tagged
 * "ProgressDialog".
 */
package com.wellaza.android.fragment;

import com.wellaza.android.R;
import com.wellaza.android.api.AbstractApiCallbacks;
import com.wellaza.android.util.Toaster;

final class PostLetterCallbacks extends AbstractApiCallbacks{
	final MessagePostFragment fragment;

    PostLetterCallbacks(MessagePostFragment fragment){
    	this.fragment=fragment;
	}

	@Override
	public final void onStart() {
		Toaster.showShort(fragment.getActivity(), R.string.letter_posting);

		super.onStart();
	}

	@Override
	protected final void onSuccess(Object object) {
		Toaster.showShort(fragment.getActivity(),
				R.string.letter_posted);
		fragment.mHandler.postDelayed(new PostLetterCallbacks$2(this), 300);
	}

	@Override
	public final void onFinish() {
		fragment.mHandler.post(new PostLetterCallbacks$1(this));
		super.onFinish();
	}

};
