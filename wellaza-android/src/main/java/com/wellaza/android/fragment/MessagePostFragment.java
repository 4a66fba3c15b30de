/*
 * Lets the user write a letter and posts it to the blog URL given in the arguments. The send
 * button is enabled only while the input has text; a click hides the keyboard and calls
 * sendMessage, which posts the prefix plus the text through PostLetterRequest. Subclasses can
 * change the hint, the endpoint and the prefix through three protected hooks. The request is
 * created in onActivityCreated, which runs after onCreateView has built the input and the button.
 */
package com.wellaza.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.android.R;
import com.wellaza.android.api.AbstractApiCallbacks;
import com.wellaza.android.api.ApiResponse;
import com.wellaza.android.api.request.PostLetterRequest;

public class MessagePostFragment extends BaseWellazaFragment
{
    protected EditText input;

    protected int sessionId;
    protected TextView sendButton;
    protected String receiverBlogUrl;

    private PostLetterRequest postRequest;

    @Override
    public ActionBarConfigurer getActionBarConfigurer()
    {
        return new StandardActionBar(this)
        {
            @Override
            public String getRightBarText()
            {
                return getActivity().getString(R.string.post_feed_send);
            }
    
            @Override
            public String getTitle()
            {
                return getActivity().getString(R.string.title_message_post_fragment);
            }
    
            @Override
            public boolean isTitleVisible()
            {
                return false;
            }

        };
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Built here because it needs the activity and the loader manager; getApiPath returns
        // getRequestPath, so a subclass that overrides that hook changes the endpoint.
        postRequest = new PostLetterRequest(getActivity(), getLoaderManager(), new PostLetterCallbacks(this))
        {
            @Override
            protected String getApiPath()
            {
                return MessagePostFragment.this.getRequestPath();
            }
        };
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (getArguments() != null)
        {
            // getInt gives 0 when the key is absent.
            sessionId = getArguments().getInt("com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_SESSION_ID");
            receiverBlogUrl = getArguments().getString("com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_RECEIVE_BLOG_URL");
        }

        View contentView = inflater.inflate(R.layout.base_message_post, container, false);
        input = (EditText)contentView.findViewById(R.id.input);
        input.setHint(getHintResId());

        sendButton = (TextView)contentView.findViewById(R.id.send_btn);
        // The input starts empty, so the button starts grey and disabled.
        sendButton.setTextColor(getResources().getColor(R.color.bt_noenable_color));
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hideKeyboard();
                sendMessage();
            }
        });

        input.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Any character, spaces included, enables the button; sendMessage then drops text
                // that trims to empty, so "  " enables it but sends nothing.
                if (s.length() > 0)
                {
                    sendButton.setTextColor(getResources().getColor(R.color.bt_enable_color));
                    sendButton.setEnabled(true);
                }
                else
                {
                    sendButton.setTextColor(getResources().getColor(R.color.bt_noenable_color));
                    sendButton.setEnabled(false);
                }
            }
        });

        return contentView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        input.requestFocus();
        // The keyboard is shown 300 ms after focus is requested, not at once.
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                showSoftKeyboard();
            }
        }, 300);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // The keyboard is hidden whenever the screen stops.
        hideKeyboard();
    }

    protected int getHintResId()
    {
        return R.string.import_message_hint;
    }

    protected String getRequestPath()
    {
        return "inbox/letter";
    }

    /**
     * The default prefix is empty, so the body is the typed text unchanged.
     */
    protected String getPrefix()
    {
        return "";
    }

    /**
     * 发送消息
     */
    protected final void sendMessage()
    {
        String content = input.getText().toString();
        if (!TextUtils.isEmpty(content.trim()))
        {
            // The trim is used only for the empty check; the body keeps the text's own spaces.
            String body = getPrefix() + content;
            postRequest.sendLetter(0, receiverBlogUrl, body);
        }
    }

}
