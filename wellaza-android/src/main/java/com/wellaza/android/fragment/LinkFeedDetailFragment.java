/*
 * Detail screen for a link-type feed. It inflates a link footer into the top of the header and
 * shows the feed's title and link as clickable text that opens WebViewActivity. The description is
 * rendered in an embedded WebView, and any navigation inside it is also sent to WebViewActivity.
 */
package com.wellaza.android.fragment;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.wellaza.android.R;
import com.wellaza.android.activity.WebViewActivity;

public class LinkFeedDetailFragment extends BaseFeedDetailFragment {
    private TextView linkView;

    @Override
    protected final void inflateContent(LayoutInflater inflater, ViewGroup container) {
        // The footer is inflated unattached and then added at index 0, which places it above the
        // rest of the header content.
        footerLayout = (ViewGroup) inflater.inflate(R.layout.fragment_postdetail_footer_link, container, false);
        headerLayout.addView(footerLayout, 0);
        final String title = getDisplayFeed().getTitle();
        final String desc = getDisplayFeed().getDesc();
        final String link = getDisplayFeed().getLink();

        titleView = (TextView) footerLayout.findViewById(R.id.date_created);
        linkView = (TextView) footerLayout.findViewById(R.id.url_blog);
        // The title is shown in the titleView slot. Both the title and the link open the same URL,
        // with the title as the page title.
        if (titleView != null && !TextUtils.isEmpty(title)) {
            // Html.fromHtml renders any markup in the title as styled text; the view is made
            // visible only when a title exists.
            titleView.setText(Html.fromHtml(title));
            titleView.setVisibility(View.VISIBLE);
            titleView.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    WebViewActivity.start(getActivity(), link, title);
                }
            });
        }
        // The link text is set only when a link exists, and the view's visibility is left as the
        // layout defines it.
        if (linkView != null && !TextUtils.isEmpty(link)) {
            linkView.setText(Html.fromHtml(link));
            linkView.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    WebViewActivity.start(getActivity(), link, title);

                }
            });
        }

        webView = (WebView) footerLayout.findViewById(R.id.edit_text_webview_url);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebViewActivity.start(getActivity(), url, "");
                return true;
            }
        });
        // The description is loaded after the client is set, so links in the loaded content are
        // already routed.
        this.loadHtml(desc);

    }


}
