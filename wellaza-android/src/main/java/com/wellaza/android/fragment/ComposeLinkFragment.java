/*
 * Link composer whose title, link and description fields feed a post sent with the action name
 * "link". A text watcher on each field re-runs prepareCompose, which enables the send button only
 * when the link field has text. Before submit, the title becomes the caption, the body the link
 * and the third field the link description.
 */
package com.wellaza.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.wellaza.android.R;

public class ComposeLinkFragment extends ComposeBaseFragment {
    @Override
    protected final void prepareCompose() {
        // Only the link field decides; for example, a link with an empty title and description
        // still enables sending.
        if (bodyEdit.getText().length() > 0) {
            sendButton.setTextColor(getResources().getColor(
                    R.color.compose_top_bar_button_active_color));
            sendButton.setEnabled(true);
        } else {
            sendButton.setTextColor(getResources().getColor(
                    R.color.compose_top_bar_button_disabled_color));
            sendButton.setEnabled(false);
        }
    }

    @Override
    protected final String getActionName() {
        return "link";
    }

    @Override
    protected final void beforeSubmit() {
        setCaption(titleEdit.getText().toString());
        setLink(bodyEdit.getText().toString());
        setLinkDesc(tagEdit.getText().toString());
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new ComposeLinkFragment$1(this, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without a parent and then placed into the base layout's photoContainer after
        // super.onCreateView builds it; if that container is null, the link fields are never added
        // to the returned view.
        View view = inflater.inflate(R.layout.fragment_compose_link, null, true);
        titleEdit = (EditText) view.findViewById(R.id.compose_link_title);
        titleEdit.addTextChangedListener(new ComposeTextWatcher(this));
        bodyEdit = (EditText) view.findViewById(R.id.compose_link_body);
        bodyEdit.addTextChangedListener(new ComposeTextWatcher(this));
        tagEdit = (EditText) view.findViewById(R.id.compose_link_description);
        tagEdit.addTextChangedListener(new ComposeTextWatcher(this));
        View baseView = super.onCreateView(inflater, container, savedInstanceState);
        if (photoContainer != null) {
            photoContainer.addView(view);
        }
        return baseView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on onCreateView having set titleEdit; focus goes to the title field with the soft
        // keyboard shown.
        titleEdit.requestFocus();
        showSoftKeyboard();
    }
}
