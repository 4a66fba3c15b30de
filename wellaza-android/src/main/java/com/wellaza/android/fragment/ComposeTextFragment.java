/*
 * Composes a text-only post on top of the base compose screen. onCreateView wires both edit fields
 * to a ComposeTextWatcher, builds the base view, and nests its own layout inside the base's
 * photoContainer. The watcher drives prepareCompose, which enables send whenever either field has
 * text. beforeSubmit copies the title field into the caption and the tag_input field into the
 * content before the base submits under the action name "text".
 */
package com.wellaza.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.wellaza.android.R;

public class ComposeTextFragment extends ComposeBaseFragment {
	
	@Override
	protected final void prepareCompose() {
		// Send is on if either field is non-empty; with both empty it is disabled and shown in the
		// title colour.
		if ( (titleEdit.getText().length() > 0) || (tagEdit.getText().length() > 0) ) {
			sendButton.setTextColor(getResources().getColor(R.color.BLUE_COLOR));
			sendButton.setEnabled(true);
		} else {
			sendButton.setTextColor(getResources().getColor(R.color.TITLE_COLOR));
			sendButton.setEnabled(false);
		}
	}
	
	@Override
	protected final String getActionName(){
		return "text";
	}
	
	@Override
	protected final void beforeSubmit() {
		setCaption(titleEdit.getText().toString());
		// The field bound to tag_input supplies the post body here, not a tag.
		setContent(tagEdit.getText().toString());
	}

	@Override
	public ActionBarConfigurer getActionBarConfigurer() {
		return new StandardActionBar(this) {
			@Override
			public final boolean isTitleVisible() {
				return false;
			}

			@Override
			public final String getRightBarText() {
				return getActivity().getString(R.string.send);
			}

			@Override
			public final String getTitle() {
				return getActivity().getString(R.string.compose_original_text);
			}
		};
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_compose_text, container,
				false);
		titleEdit = (EditText) view.findViewById(R.id.compose_size_title);
		titleEdit.addTextChangedListener(new ComposeTextWatcher(this));
		tagEdit = (EditText) view.findViewById(R.id.tag_input);
		tagEdit.addTextChangedListener(new ComposeTextWatcher(this));
		final View baseView = super.onCreateView(inflater, container,
				savedInstanceState);
		// This layout is shown only when the base view provides a photoContainer; the returned
		// view is always the base one.
		if (photoContainer != null) {
			photoContainer.addView(view);
		}
		return baseView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Focuses the title on every resume and raises the keyboard so typing can start at once.
		titleEdit.requestFocus();
		showSoftKeyboard();
	}
}
