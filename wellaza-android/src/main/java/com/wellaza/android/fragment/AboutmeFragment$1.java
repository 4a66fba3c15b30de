/*
 * Click handler for the official blog row: on each click it builds a new OfficialBlogRequest from
 * the host activity, its loader manager and AboutmeBlogCallbacks, then calls reload.
 */
package com.wellaza.android.fragment;

import android.view.View;

import com.wellaza.android.api.request.OfficialBlogRequest;

final class AboutmeFragment$1 implements View.OnClickListener {

  final AboutmeFragment fragment;

  AboutmeFragment$1(AboutmeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    new OfficialBlogRequest(fragment.getActivity(), fragment.getLoaderManager(),
        new AboutmeBlogCallbacks(fragment)).reload();
  }
}
