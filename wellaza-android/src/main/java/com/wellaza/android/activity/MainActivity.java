/*
 * Starts a web init-or-update task when shouldCheckUpdate allows it, then shows LoginFragment in
 * the common layout.
 */
package com.wellaza.android.activity;

import android.os.Bundle;

import com.wellaza.android.R;
import com.wellaza.android.fragment.LoginFragment;
import com.wellaza.android.task.InitConstOrCheckUpdateFromWebTask;

public class MainActivity extends BaseFragmentActivity {
	protected void showContentFragment() {
		showFragment(new LoginFragment());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (shouldCheckUpdate()) {
			InitConstOrCheckUpdateFromWebTask task = new InitConstOrCheckUpdateFromWebTask(
					this);
			task.execute();
		}

		setContentView(R.layout.common);
		showContentFragment();
	}

	/**
	 * Returns true, so every creation starts the task; a subclass can override this, and
	 * showContentFragment, to change the check and the first fragment.
	 */
	protected boolean shouldCheckUpdate() {
		return true;
	}
}
