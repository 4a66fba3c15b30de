/*
 * Shows the settings screen from the preference XML resource, using the Holo theme from Ice Cream
 * Sandwich on.
 */
package com.wellaza.android.activity;

import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.wellaza.android.R;

public class PreferencesActivity extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// The theme is set before super.onCreate so it is in place when the window is built.
			setTheme(android.R.style.Theme_Holo);
		}
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preference);
	}

}
