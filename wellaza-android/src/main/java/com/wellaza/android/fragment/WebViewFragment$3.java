/*
 * Action bar settings for WebViewFragment. It reports a back stack and an invisible title, and
 * getTitle returns the ARGUMENT_TITLE argument, or an empty string when the fragment has no
 * arguments.
 */
package com.wellaza.android.fragment;

final class WebViewFragment$3 extends BaseWellazaFragment$StandardActionBar {
	final WebViewFragment fragment;
	WebViewFragment$3(WebViewFragment fragment,BaseWellazaFragment baseWellazaFragment){
	   super(baseWellazaFragment);
	   this.fragment=fragment;
	}
	@Override
	public final boolean hasBackStack() {
		return true;
	}

	@Override
	public final boolean isTitleVisible() {
		return false;
	}

	@Override
	public final String getTitle() {
		String title = "";
		if (fragment.getArguments() != null) {
			title = fragment.getArguments().getString(WebViewFragment.ARGUMENT_TITLE);
		}
		return title;
	}
}
