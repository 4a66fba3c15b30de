/*
 * Callback type through which a SearchEditText passes on submitted search text.
 */
package com.wellaza.android.widget;

/**
 * Receives the text of a SearchEditText when the user submits it.
 */
public abstract class SearchEditText$SearchEditTextListener {

	public abstract void onFilterTextChanged(String text);
}
