/*
 * A single-line search box that hands its trimmed text to one listener only when the keyboard's
 * search action or the Enter key submits it, and never on typing alone.
 */
package com.wellaza.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * One-line search box. The search key of the soft keyboard, or Enter, hands the trimmed text to the
 * filter listener; typing alone does not.
 */
public class SearchEditText extends EditText {

	/**
	 * Null until setOnFilterTextListener is called; while null, submissions are dropped.
	 */
	private SearchEditText$SearchEditTextListener filterTextListener;

	public SearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Single-line mode makes Enter send an editor action instead of adding a new line.
		setSingleLine(true);
		setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Enter reports both its down and its up event; only the down one submits.
				if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
					if (filterTextListener != null) {
						filterTextListener.onFilterTextChanged(getText().toString().trim());
					}
				}
				// Every editor action is consumed, the Enter up event included.
				return true;
			}
		});
	}

	/**
	 * Replaces any earlier listener; passing null turns submissions off.
	 */
	public void setOnFilterTextListener(SearchEditText$SearchEditTextListener listener) {
		filterTextListener = listener;
	}
}
