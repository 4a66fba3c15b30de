/*
 * WebView client for the inline flash player: every URL load is claimed by returning true, and
 * only URLs containing .swf are then loaded into the same view, so all other links go nowhere.
 */
package com.wellaza.android.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class VideoFeedDetailFragment$2 extends WebViewClient {

	final VideoFeedDetailFragment fragment;
	
    VideoFeedDetailFragment$2(VideoFeedDetailFragment videofeeddetailfragment)
    {
    	fragment=videofeeddetailfragment;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String url)
    {
        if(url.contains(".swf"))
            webview.loadUrl(url);
        return true;
    }


}
