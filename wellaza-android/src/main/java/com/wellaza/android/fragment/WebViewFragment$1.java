/*
 * Page-navigation client for WebViewFragment. It keeps link loads inside the fragment's WebView
 * and shows the fragment's progress bar from page start until the page finishes.
 */
package com.wellaza.android.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebViewFragment$1 extends WebViewClient {
	final WebViewFragment fragment;
    WebViewFragment$1(WebViewFragment fragment){
    	this.fragment=fragment;
    }
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Links other than about:blank are loaded through the fragment's WebView, which then
        // handles them; about:blank gets only the default handling.
        if (!url.equals("about:blank")) {
            fragment.mWebView.loadUrl(url);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The bar is shown from page start, WebViewFragment$2 sets its progress in between, and
        // onPageFinished hides it.
        fragment.mProgressBar.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // GONE also frees the space the bar takes in the layout.
        fragment.mProgressBar.setVisibility(View.GONE);
        super.onPageFinished(view, url);
    }
};
