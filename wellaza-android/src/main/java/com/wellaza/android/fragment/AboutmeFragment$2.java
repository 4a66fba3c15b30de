/*
 * Action bar for the about screen: it keeps StandardActionBar's defaults for search, back stack
 * and custom view, but supplies the about_dianxiao string as its title while reporting the title
 * as hidden.
 */
package com.wellaza.android.fragment;

import com.wellaza.android.R;

final class AboutmeFragment$2 extends BaseWellazaFragment$StandardActionBar {

  final AboutmeFragment aboutmeFragment;

  AboutmeFragment$2(AboutmeFragment fragment, BaseWellazaFragment baseFragment) {
    super(baseFragment);
    aboutmeFragment = fragment;
  }

  @Override
  public final String getTitle() {
    return aboutmeFragment.getActivity().getString(R.string.about_dianxiao);
  }

  @Override
  public final boolean isTitleVisible() {
    return false;
  }
}
