package com.wellaza.android.fragment;

/**
 * Acts as a back press on the fragment's activity, so the screen is left after the letter is
 * posted.
 */
final class PostLetterCallbacks$2 implements Runnable {
	final PostLetterCallbacks parent;
    PostLetterCallbacks$2(PostLetterCallbacks parent) {
    	this.parent=parent;
    }
	@Override
	public void run() {
		parent.fragment.getActivity().onBackPressed();
	}
}
