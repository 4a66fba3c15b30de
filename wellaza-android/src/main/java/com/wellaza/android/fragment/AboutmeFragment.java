/*
 * Builds the about screen: onCreateView inflates the layout, fills the version label from the
 * package manager and wires the official blog row to AboutmeFragment$1. getActionBarConfigurer
 * supplies AboutmeFragment$2 for the hosting action bar.
 */
package com.wellaza.android.fragment;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellaza.android.R;

public class AboutmeFragment extends BaseWellazaFragment {

  private TextView versionView;
  private ViewGroup officialBlogView;

  private String versionText;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_aboutme, container, false);

    versionView = (TextView) v.findViewById(R.id.current_version_number);
    try {
      // The label is the current_version string followed directly by versionName, and the third %s
      // is an empty string that adds nothing. If the lookup throws, the trace is printed and the
      // label keeps whatever text the layout gave it.
      PackageInfo pinfo = getActivity().getPackageManager().getPackageInfo(
          getActivity().getPackageName(), 0);
      versionText = String.format("%s%s%s", getString(R.string.current_version),
          pinfo.versionName, "");
      versionView.setText(versionText);
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    officialBlogView = (ViewGroup) v.findViewById(R.id.dandian_official_blog);
    officialBlogView.setOnClickListener(new AboutmeFragment$1(this));

    return v;
  }

  @Override
  public ActionBarConfigurer getActionBarConfigurer() {
    return new AboutmeFragment$2(this, this);
  }
}
