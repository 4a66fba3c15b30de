/*
 * Edits the post's tag in one text field. onResume loads the current tag from postData into the
 * field, and onStop writes the field back through setTag. Blank or whitespace-only input is never
 * stored, so clearing the field keeps the earlier tag.
 */
package com.wellaza.android.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.wellaza.android.R;

public class ComposeTagFragment extends ComposeBaseFragment {
	private EditText tagInput;
	
	 @Override
	public ActionBarConfigurer getActionBarConfigurer() {
			return new StandardActionBar(this) {
				
				@Override
				public final boolean isTitleVisible() {
					return false;
				}

				@Override
				public final String getTitle() {
					return getActivity().getString(R.string.compose_setting_tag);
				}
			};
		}

		@Override
		public View onCreateView(final LayoutInflater inflater,
				final ViewGroup container, final Bundle savedInstanceState) {
			final View view = inflater.inflate(R.layout.fragment_compose_tag, container,
					false);
			
			tagInput = (EditText) view.findViewById(R.id.tag_input);
			
			return view;
		}

		@Override
		public void onResume() {
			super.onResume();
			// Runs on each return to the screen, so a field left blank at the last stop shows the
			// stored tag again.
			tagInput.setText(postData.getTag());
		}


		@Override
		public void onStop() {
			super.onStop();
			
			String tag = tagInput.getText().toString();
			// Trims only for the emptiness check; the untrimmed text is stored, so " sale " keeps
			// its spaces.
			if (!TextUtils.isEmpty(tag.trim())) {
				setTag(tag);
			}
			
		}
		
}
