/*
 * Lets the user write a comment on a feed item and post it. The feed id and reply URLs come from
 * the arguments. The send button is enabled and turns blue once the text is non-empty, and a click
 * sends the text through a CommentRequest. That request is built in onActivityCreated with
 * CommentCallbacks bound to this fragment. Two static helpers take the fragment as a parameter:
 * one reports a new note to the host activity and one empties the input. On resume the input takes
 * focus and the keyboard appears after a short delay; on stop the keyboard is hidden.
 */
package com.wellaza.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.wellaza.android.R;
import com.wellaza.android.api.request.CommentRequest;

public class CommentPostFragment extends BaseWellazaFragment {
    /**
     * These fields are package-private, so other code in this package can read them.
     */
    CommentRequest commentRequest;
    String         feedId;
    String         replyUrls;

    OnDataChangedListener listener;
    EditText contentEdit;
    TextView sendButton;


    /**
     * The host activity implements this to learn how many notes were added by posting.
     */
    public static interface OnDataChangedListener {
        void setIncrNoteCount(int incrNoteCount);

        int getIncrNoteCount();
    }

    // Tells the listening activity that one note was added
    static void increaseNoteCount(CommentPostFragment fragment) {
        // The listener is null when the host does not implement the interface, because onAttach
        // swallows the failed cast.
        if (fragment.listener != null) {
            // Sets the count to 1 rather than adding 1 to getIncrNoteCount.
            fragment.listener.setIncrNoteCount(1);
        }
    }

    // Empties the comment input after a successful post
    static void clearContent(CommentPostFragment fragment) {
        // Clearing the text also fires afterTextChanged with length 0, which disables the send
        // button again.
        fragment.contentEdit.setText("");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Init request service
        commentRequest = new CommentRequest(getActivity(), getLoaderManager(), new CommentCallbacks(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host that is not an OnDataChangedListener only gets a printed stack trace. Posting
        // still works, but note counts are never reported.
        try {
            listener = (OnDataChangedListener)activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments, feedId stays null and the send click never posts.
        if (null != getArguments()) {
            this.feedId = getArguments().getString("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_FEED_ID");
            this.replyUrls = getArguments().getString("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_REPLY_URLS");
        }

        View root = inflater.inflate(R.layout.comment_post, container, false);

        contentEdit = (EditText) root.findViewById(R.id.reblog_text_edittext);

        sendButton = (TextView)root.findViewById(R.id.simple_action_bar_right_btn);
        sendButton.setTextColor(getResources().getColor(R.color.s1_text_hint_color));
        sendButton.setEnabled(false);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                String comments = contentEdit.getText().toString();
                // Posts only when there is a feed id and the text holds something besides
                // whitespace. For example, "   " enables the button, since its length is 3, but is
                // not sent.
                if (!TextUtils.isEmpty(feedId) && !TextUtils.isEmpty(comments.trim())) {
                	commentRequest.postReply(feedId, replyUrls, comments);
                }
            }
        });

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                // The enabled state follows the raw length, untrimmed, on every edit.
                if (s.length() > 0) {
                    sendButton.setTextColor(getResources().getColor(R.color.public_blue));
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setTextColor(getResources().getColor(R.color.s1_text_hint_color));
                    sendButton.setEnabled(false);
                }
            }
        });

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Focus is requested first so the keyboard shown 300 ms later through mHandler attaches to
        // the comment input.
        contentEdit.requestFocus();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftKeyboard();
            }
        }, 300);
    }

    @Override
    public void onStop() {
        super.onStop();
        hideKeyboard();
    }

    /**
     * A progress dialog that shows the posting message while a comment is sent.
     */
    public static class CommentPostDialogFragment extends ProgressDialogFragment {
        @Override
        protected String getMessage()
	{
            return getString(R.string.posting);
        }
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        // Hides the title, with send as the right-hand button text and comment as the title text.
        return new StandardActionBar(this) {
            @Override
            public boolean isTitleVisible() {
                return false;
            }

            @Override
            public String getRightBarText() {
                return getActivity().getString(R.string.send);
            }

            @Override
            public String getTitle() {
                return getActivity().getString(R.string.comment);
            }
        };
    }

}
