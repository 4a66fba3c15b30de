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
    public final boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        // Returning true means the WebView never follows a link itself. Only URLs containing
        // ".swf" are loaded, and other links are dropped.
        if(s.contains(".swf"))
            webview.loadUrl(s);
        return true;
    }


}
