/*
 * Text-post detail screen built on BaseFeedDetailFragment. inflateContent puts the text layout at
 * the top of headerLayout and loads the body from htmlContent when it is set, otherwise from the
 * feed's content. onActivityCreated fetches the post with FetchPostRequest only while htmlContent
 * is still empty.
 */
package com.wellaza.android.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.wellaza.android.R;
import com.wellaza.android.api.request.FetchPostRequest;

/**
 * Detail view for a text post: the title goes in titleView and the body in the web view.
 */
public class TextFeedDetailFragment extends BaseFeedDetailFragment {

    @Override
    protected final void inflateContent(LayoutInflater layoutinflater, ViewGroup viewgroup) {
        // The layout is stored in footerLayout but inserted at index 0 of headerLayout, so it
        // comes before the header's other children.
        footerLayout = (ViewGroup)layoutinflater.inflate(R.layout.feed_text, viewgroup, false);
        headerLayout.addView(footerLayout, 0);
        webView = (WebView)footerLayout.findViewById(R.id.content);
        titleView = (TextView)footerLayout.findViewById(R.id.title);
        String title = getDisplayFeed().getTitle();
        String html;
        if(!TextUtils.isEmpty(htmlContent))
            html = htmlContent;
        else
            html = getDisplayFeed().getContent();
        loadHtml(html);
        // The title is parsed as HTML, so tags such as <b> render and entities such as &amp; are
        // decoded.
        if(titleView != null && !TextUtils.isEmpty(title))
        {
            titleView.setText(Html.fromHtml(title));
            titleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // When htmlContent already holds the post, no request is made.
        if(TextUtils.isEmpty(htmlContent))
            (new FetchPostRequest(getActivity(), getLoaderManager(), new TextFeedDetailCallbacks(this))).loadPost(feedId);
    }
}
