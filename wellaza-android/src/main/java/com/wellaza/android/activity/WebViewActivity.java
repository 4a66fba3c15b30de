/*
 * Opens a web page screen: start passes the url and title as extras, and onCreate puts a web view
 * fragment holding those extras into the common layout. The connect action selects
 * ConnectWebViewFragment, and any other action selects plain WebViewFragment.
 */
package com.wellaza.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.wellaza.android.R;
import com.wellaza.android.fragment.ConnectWebViewFragment;
import com.wellaza.android.fragment.WebViewFragment;
import com.wellaza.android.util.StringUtils;

public class WebViewActivity extends BaseFragmentActivity {

	public static void start(Activity activity, String url,
			String title) {
		final Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("com.wellaza.android.fragment.WebViewFragment.ARGUMENT_URL", url);
		intent.putExtra("com.wellaza.android.fragment.WebViewFragment.ARGUMENT_TITLE", title);
		activity.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common);
		// On recreation the fragment manager restores the existing fragment, so a new one is added
		// only when the container is empty.
		if (getSupportFragmentManager().findFragmentById(R.id.common_fragment) == null) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			WebViewFragment fragment;
			if (StringUtils.isEqual(loadAction(),
					"com.wellaza.android.activity.ACTION_CONNECT")) {
				fragment = new ConnectWebViewFragment();
			} else {
				fragment = new WebViewFragment();
			}
			// All intent extras, including the url and title from start, become the fragment's
			// arguments.
			fragment.setArguments(getIntent().getExtras());
			ft.replace(R.id.common_fragment, fragment);
			ft.commit();
		}
	}

}
