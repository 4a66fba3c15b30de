/*
 * A compose screen for reposting an entry with an optional comment, using the base compose flow
 * with the action name repost. onCreateView places a header holding the comment field into the
 * inherited photo container. beforeSubmit copies that field's text into the comment, and after
 * submit the activity result is set to OK.
 */
package com.wellaza.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.wellaza.android.R;

public class ReblogFragment extends ComposeBaseFragment {
	@Override
	protected String getActionName() {
		return "repost";
	};

	@Override
	protected void beforeSubmit() {
		// When there is no text object, no comment is set.
		Editable editable = tagEdit.getText();
		if (editable != null)
			setComment(tagEdit.getText().toString());
	};

	@Override
	protected void submit() {
		super.submit();
		// Set after super.submit, so the caller sees RESULT_OK once the activity finishes.
		getActivity().setResult(Activity.RESULT_OK);
	};

	@Override
	public ActionBarConfigurer getActionBarConfigurer() {
		return new StandardActionBar(this) {
			@Override
			public boolean hasBackStack() {
				return true;
			}

			@Override
			public boolean isTitleVisible() {
				return false;
			}

			@Override
			public String getRightBarText() {
				return getActivity().getString(R.string.transpol);
			}

			@Override
			public String getTitle() {
				return getActivity().getString(R.string.reblog_title);
			}
		};
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View headerLayout = inflater.inflate(R.layout.header_reblog_fragment, container, false);
		// super.onCreateView runs after the header is inflated but before it is attached, and the
		// header is added only if photoContainer exists at that point.
		View content = super.onCreateView(inflater, container, savedInstanceState);
		if(photoContainer!= null) {
			photoContainer.addView(headerLayout);
		}
		// tagEdit now points to the header's field, the one beforeSubmit reads.
		tagEdit = (EditText) headerLayout.findViewById(R.id.webView);
		tagEdit.addTextChangedListener(new ComposeTextWatcher(this));
		sendButton.setTextColor(getResources().getColor(R.color.theme_darkblue));
		// The send button starts enabled, so a repost can be sent with an empty comment.
		sendButton.setEnabled(true);
		return content;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Focus goes to the comment field each time the screen resumes.
		tagEdit.requestFocus();
	}
}
