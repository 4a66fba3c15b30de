/*
 * Shows one inbox conversation as a pull-to-refresh list of letters and lets the user post a reply
 * to it. onCreateView reads the session id, blog URL and sender avatar from the fragment
 * arguments, and it enables the send button only while the input holds text. loadFeeds builds a
 * FetchLetterRequest whose path carries that session id. Results come back through
 * StreamingRequestCallbacks, which clears the adapter on a reload, appends rows on a paged fetch,
 * and steps currentPage back when a paged fetch fails. Tapping a letter opens its sender's blog in
 * a BlogListFragment, and sendMessage posts the trimmed input through PostLetterRequest to the
 * same session and blog URL.
 */
package com.wellaza.android.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.android.R;
import com.wellaza.android.adapter.AbstractAdapter;
import com.wellaza.android.adapter.LetterAdapter;
import com.wellaza.android.api.AbstractStreamingApiCallbacks;
import com.wellaza.android.api.ApiResponse;
import com.wellaza.android.api.request.FetchLetterRequest;
import com.wellaza.android.api.request.PostLetterRequest;
import com.wellaza.android.model.ImageInfo;
import com.wellaza.android.model.LetterInfo;
import com.wellaza.android.model.LetterResponse;
import com.wellaza.android.util.CollectionUtils;
import com.wellaza.android.util.FragmentUtils;
import com.wellaza.android.util.Log;
import com.wellaza.android.widget.PullToRefreshListView;

import java.util.Date;
import java.util.List;

public class InboxThreadFragment extends BaseWellazaListFragment {
    private static final String TAG = "InboxThreadFragment";

    protected EditText messageInput;


    protected TextView sendButton;
    protected FetchLetterRequest fetchRequest;


    private LetterAdapter letterAdapter;

    /**
     * Conversation id from the arguments, used both as the sessionId query parameter when fetching
     * and as the target when sending; it stays 0 when the fragment has no arguments.
     */
    int sessionId;
    private boolean letterLoading = false;

    /**
     * Blog URL passed with every sent letter; it stays null when arguments are absent.
     */
    private String blogUrl = null;
    /**
     * Holds the last text read from the input, trimmed before it is posted.
     */
    String messageText = null;
    /**
     * Sender avatar deserialized from the arguments as an ImageInfo.
     */
    ImageInfo senderAvatar = null;

    @Override
    protected final void loadFeeds(boolean doReload) {
        if (letterLoading) {
            Log.logDebug(TAG, "Is loading already set, not performing request");
        }
        // Records in requestTime when this fetch started.
        requestTime = new Date().getTime();
        StreamingRequestCallbacks callbacks = new StreamingRequestCallbacks(this);
        fetchRequest = new FetchLetterRequest(this, callbacks) {

            @Override
            protected final String getApiPath() {
                String url = "inbox/letter";
                // Appends the count string, the page string and then "&sessionId=<id>" to
                // "inbox/letter", so for session 42 the path ends with "&sessionId=42".
                url = String.format("%s%s%s%s", url, getCountString(), getCurrentPageString(), String.format("&%s=%s", "sessionId", sessionId));
                return url;
            }

            @Override
            protected final String getRequestPath() {
                // The request path is the bare endpoint with no query parameters.
                return "inbox/letter";
            }

        };
        if (fetchRequest != null) {
            // Tells the callbacks whether to clear the old rows on success and whether to roll
            // back the page number on failure.
            callbacks.refreshing = doReload;
            if (doReload) {
                currentPage = 1;
                fetchRequest.reload();
            } else {
                currentPage++;
                fetchRequest.fetchPaged();
            }
        }

    }


    @Override
    protected final void initItemClickListener() {
        if (refreshListView != null) {
            ((ListView) refreshListView.getRefreshableView()).setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public final void onItemClick(AdapterView<?> parent, View view, int position,
                        long id) {
                    // List positions include header rows, so the item index is position minus
                    // headerCount; with one header, a tap at position 3 reads item 2.
                    int headerCount = getListHeaderViewsCount();

                    if (position >= 0
                            && position < getAdapter().getCount() + headerCount) {

                        LetterInfo letter = (LetterInfo) getAdapter().getItem(position
                                - headerCount);

                        if (letter != null) {
                            // Only letters with a sender open anything; the sender's URL, name,
                            // description and avatar URL are passed along with the show-head and
                            // followed flags set to true.
                            if (letter.getSender() != null) {
                                Bundle args = new Bundle();
                                args.putBoolean("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_SHOW_HEAD", true);
                                args.putBoolean("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_FOLLOWED", true);
                                args.putString("com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_URL", letter.getSender().getUrl());
                                args.putString("com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_NAME", letter.getSender().getName());
                                args.putString("com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_DESC", letter.getSender().getDesc());
                                args.putString("com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_AVATAR", letter.getSender().getAvatarUrl());
                                FragmentUtils.showFragment(getFragmentManager(), new BlogListFragment(), args);
                            }
                        }
                    }

                }
            });
        }
    }


    @Override
    protected final AbstractAdapter getAdapter() {
        if (letterAdapter == null) {
            letterAdapter = new LetterAdapter(getActivity(), this);
        }
        return letterAdapter;
    }


    /**
     * Routes fetch results back into the fragment it holds; loadFeeds sets refreshing before the
     * request starts.
     */
    public static class StreamingRequestCallbacks extends AbstractStreamingApiCallbacks {
        boolean refreshing;
        final InboxThreadFragment fragment;

        protected StreamingRequestCallbacks(InboxThreadFragment fragment) {
            this.fragment = fragment;
            this.refreshing = false;
        }

        @Override
        public final void onStart() {
            fragment.updateLoadingView();
        }

        @Override
        public final void onFinish() {
            fragment.updateLoadingView();
            // Ends the pull-to-refresh state and updates the loading view once the request
            // completes.
            fragment.refreshListView.refreshComplete();
        }

        @Override
        protected final void onError(ApiResponse info) {
            // Undoes the increment loadFeeds made before a paged fetch, so a failed page 3 puts
            // currentPage back to 2 and the next scroll asks for page 3 again; it never goes below
            // 1.
            if (!refreshing) {
                if (fragment.currentPage > 1) {
                    --fragment.currentPage;
                }
            }
            Toast.makeText(fragment.getActivity(), R.string.error_request, Toast.LENGTH_SHORT).show();
            fragment.getAdapter().notifyDataSetChanged();
            super.onError(info);
        }

        @Override
        @SuppressWarnings("unchecked")
        protected final void onSuccess(final Object responseData) {
            final LetterResponse response = (LetterResponse) responseData;

            // A reload replaces the existing rows; refreshing is then cleared so any later result
            // on these callbacks appends instead.
            if (refreshing) {
                fragment.getAdapter().clear();
            }
            refreshing = false;

            final List<LetterInfo> items = response.getItems();
            // The total count is stored even when this page is empty, and the footer stays visible
            // only while hasMoreData reports that rows remain.
            fragment.getAdapter().setTotalCount(response.getTotalCount());
            if (!CollectionUtils.isEmpty(items)) {
                fragment.getAdapter().addAll(items);
                fragment.getAdapter().notifyDataSetChanged();
            }
            fragment.refreshListView.showFooter(fragment.hasMoreData());
        }
    }


    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        // Hides the title and puts the send string as the right-hand bar text.
        return new StandardActionBar(this) {
            @Override
            public final boolean isTitleVisible() {
                return false;
            }

            @Override
            public final String getRightBarText() {
                return (getActivity().getString(R.string.send_Text));
            }

            @Override
            public final String getTitle() {
                return (getActivity().getString(R.string.message_Text));
            }

        };
    }



    /**
     * Progress dialog whose message is the sending string resource.
     */
    public static class SendingDialogFragment extends ProgressDialogFragment {
        @Override
        protected final String getMessage() {
            return getString(R.string.sending_Message);
        }
    }


    /**
     * Does nothing when the input is empty; otherwise it trims the text and posts it, and
     * InboxThreadCallbacks handles the reply.
     */
    protected final void sendMessage() {
        messageText = messageInput.getText().toString();
        if (!TextUtils.isEmpty(messageText)) {
            messageText = messageText.trim();
            PostLetterRequest request = new PostLetterRequest(getActivity(), getLoaderManager(),
                    new InboxThreadCallbacks(this)) {
            };
            request.sendLetter(sessionId, blogUrl, messageText);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inbox_thread, container, false);
        // The list view is stored before super.onCreateView runs, so the base setup finds
        // refreshListView already set.
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.list);
        super.onCreateView(inflater,container,savedInstanceState);

        // Without arguments, sessionId stays 0 and blogUrl and senderAvatar stay null.
        if (getArguments() != null) {
            sessionId = getArguments().getInt("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_SESSION_ID");
            blogUrl = getArguments().getString("com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_URL");
            senderAvatar = (ImageInfo) getArguments().getSerializable("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_SENDER_AVATAR");
        }

        sendButton = (TextView) view.findViewById(R.id.button_send);
        // Send starts gray and disabled because the input starts empty.
        sendButton.setTextColor(getResources().getColor(R.color.gray));
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the message is read and sent.
                hideKeyboard();
                sendMessage();
            }
        });
        messageInput = (EditText) view.findViewById(R.id.edit_text_webview_url);
        messageInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any character enables Send, so a single space also turns it on.
                if (s.length() > 0) {
                    sendButton.setTextColor(getResources().getColor(R.color.skin));
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setTextColor(getResources().getColor(R.color.gray));
                    sendButton.setEnabled(false);
                }
            }
        });
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the keyboard when the fragment stops, so it does not stay open over the next
        // screen.
        hideKeyboard();
    }

}
